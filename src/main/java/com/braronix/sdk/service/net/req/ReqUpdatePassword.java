/*
 * Password change request with username and token plus old, new and repeated passwords.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqUpdatePassword extends BaseRequset {

    // 用户名
    public String username;
    // 用户token
    public String token;
    // 旧密码
    @SerializedName("oldpassword")
    public String oldPassword;
    // 新密码
    @SerializedName("password")
    public String newPassword;
    // 确认新密码
    @SerializedName("repassword")
    public String rePassword;
}
