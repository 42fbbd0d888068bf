/*
 * Request with token, roleId, serveId and money, where every key is pinned by @SerializedName to
 * the current field name, so renaming a field keeps the key.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPayInfo extends BaseRequset {
    @SerializedName("token")
    public String token;
    @SerializedName("roleId")
    public String roleId;
    @SerializedName("serveId")
    public String serveId;
    @SerializedName("money")
    public String money;
}
