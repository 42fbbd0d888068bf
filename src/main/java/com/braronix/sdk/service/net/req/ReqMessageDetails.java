/*
 * Request for one item by id, with username and token, where each key is pinned by @SerializedName
 * to the matching field name.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqMessageDetails extends BaseRequset {
    @SerializedName("username")
    public String username;
    @SerializedName("token")
    public String token;
    @SerializedName("id")
    public String id;

}
