/*
 * Third-party login request with type_id and username, plus device fields filled from Build at
 * construction.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqThirdLogin extends BaseRequset {
    @SerializedName("type_id")
    public String typeId;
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

    @SerializedName("username")
    public String username;

}
