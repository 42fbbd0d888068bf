/*
 * Request with a new password, its repeat written as repassword, and a checkToken string.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqReSettingPassword extends BaseRequset {
    @SerializedName("repassword")
    public String rePassword;
    public String password;
    public String checkToken;
}
