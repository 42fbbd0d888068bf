/*
 * Role report with token, username, role id, name and level, VIP level, balance, party name, and
 * server id and name, all as strings.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqRole extends BaseRequset {
    /**
     * Each key is pinned, so the mixed field spellings such as rolelevel and roleName do not
     * affect the JSON keys.
     */
    @SerializedName("token")
    public String token;
    @SerializedName("username")
    public String username;
    @SerializedName("roleid")
    public String roleId;
    @SerializedName("rolename")
    public String roleName;
    @SerializedName("rolelevel")
    public String rolelevel;
    @SerializedName("viplevel")
    public String viplevel;
    @SerializedName("rolebalance")
    public String roleBalance;
    @SerializedName("partyname")
    public String partyName;
    @SerializedName("serverid")
    public String serverId;
    @SerializedName("servername")
    public String serverName;

}
