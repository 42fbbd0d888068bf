/*
 * Request with token, username and id, plus num, which is written under the key channel_version as
 * in ReqNoticeInfo.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqVersionInfo extends BaseRequset {
    @SerializedName("token")
    public String token;
    @SerializedName("channel_version")
    public String num;
    @SerializedName("username")
    public String username;
    @SerializedName("id")
    public String id;

}
