/*
 * User profile; Gson maps realName and idCard from the keys realname and idcard, and every other
 * field by its own name.
 */
package com.braronix.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class UserInfo {
    public int id;//用户ID
    public String username;//用户名
    public String    nickname; //昵称
    public String email;
    public String mobile;
    @SerializedName("realname")
    public String realName;
    @SerializedName("idcard")
    public String idCard;
    public String isVisitor;
}
