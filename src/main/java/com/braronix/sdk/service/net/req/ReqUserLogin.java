/*
 * Login request with username and password plus device fields, where device defaults to 2 and OS
 * version, brand and model come from Build.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqUserLogin extends BaseRequset {
    @SerializedName("username")
    public String username;
    @SerializedName("password")
    public String password;
    // 登录设备
    @SerializedName("device")
    public int device = 2;
    // 系统版本
    @SerializedName("os_version")
    public String version = Build.VERSION.RELEASE;
    // 手机的品牌
    @SerializedName("phone_brand")
    public String phoneBrand = Build.BRAND;
    // 手机的型号
    @SerializedName("phone_model")
    public String phoneModel = Build.MODEL;

}
