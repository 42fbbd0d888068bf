/*
 * App info report with a platform value, a version number written as version_num, and OS version,
 * brand and model read from Build when the instance is created.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqSubmitAppInfo extends BaseRequset {
    @SerializedName("platform")
    public String platform = "0";
    @SerializedName("version_num")
    public String num;
    // 手机的系统版本
    @SerializedName("os_version")
    public String versionOs = Build.VERSION.RELEASE;
    // 手机的品牌
    @SerializedName("phone_brand")
    public String phoneBrand = Build.BRAND;
    // 手机的型号
    @SerializedName("phone_model")
    public String phoneModel = Build.MODEL;

}
