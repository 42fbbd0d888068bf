/*
 * Paged request with username, token, type and month, where every key is pinned by
 * @SerializedName. Because of that, pageSize keeps its camel case in the JSON whatever naming
 * policy the serializer uses.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformPayDetails extends BaseRequset {
    @SerializedName("username")
    public String username;
    @SerializedName("token")
    public String token;
    @SerializedName("type")
    public String type;
    @SerializedName("page")
    public String page;
    @SerializedName("pageSize")
    public String pageSize;
    @SerializedName("month")
    public String month;

}
