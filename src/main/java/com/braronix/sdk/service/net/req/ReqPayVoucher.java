/*
 * Request with token and money strings, each pinned to its own field name as the key.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPayVoucher extends BaseRequset {
    @SerializedName("token")
    public String token;
    @SerializedName("money")
    public String money;

}
