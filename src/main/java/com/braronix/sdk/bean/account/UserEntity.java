/*
 * Account record mapped by Gson from the password, username, token, offline_time and sub_username
 * keys, with offline_time held as a long.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class UserEntity {
    @SerializedName("password")
    public String password;
    @SerializedName("username")
    public String username;
    @SerializedName("token")
    public String token;
    @SerializedName("offline_time")
    public long offlinetime;
    @SerializedName("sub_username")
    public String subUsername;
}
