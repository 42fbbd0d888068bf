/*
 * Registration request with username, password, SMS code, a type string and a channel id, plus
 * device fields set at construction.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqUserRegister extends BaseRequset {
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    // 登录设备
    @SerializedName("device")
    public int device = 2;
    // 短信验证码
    @SerializedName("sms_code")
    public String smsCode;
    // 系统版本
    @SerializedName("os_version")
    public String version = Build.VERSION.RELEASE;
    // 手机的品牌
    @SerializedName("phone_brand")
    public String phoneBrand = Build.BRAND;
    // 手机的型号
    @SerializedName("phone_model")
    public String phoneModel = Build.MODEL;
    @SerializedName("type")
    public String type;
    // 渠道id
    @SerializedName("dy_channel_id")
    public String dyChannelId;

}
