/*
 * Request with token, username and id, plus a num field.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqNoticeInfo extends BaseRequset {
    /**
     * The field name num does not match its key, because it is written as channel_version.
     */
    @SerializedName("channel_version")
    public String num;
    @SerializedName("token")
    public String token;
    @SerializedName("username")
    public String username;
    @SerializedName("id")
    public String id;

}
