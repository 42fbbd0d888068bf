/*
 * Paged request with username, token, page and pageSize, where typeId is the only renamed field
 * and goes out as type_id.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqMyVoucher extends BaseRequset {
    public String username;
    public String token;
    @SerializedName("type_id")
    public String typeId;
    public String page;
    public String pageSize;
}
