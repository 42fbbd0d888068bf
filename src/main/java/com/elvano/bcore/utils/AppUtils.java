/*
 * Collects the device brand, model, Android release and API level into one JSON object and returns
 * it serialized as a string, reading Build fresh on each call.
 */
package com.elvano.bcore.utils;

import android.os.Build;

import com.elvano.android.framework.json.JSONObject;

/**
 * 应用统计工具
 */
public class AppUtils {

    /**
     * 需要上报的设备数据(JSON): 品牌, 机型, 系统版本, API 级别
     */
    public static String getCollectingData() {
        JSONObject data = new JSONObject();
        data.put("brand", Build.BRAND);
        data.put("model", Build.MODEL);
        data.put("os_version", Build.VERSION.RELEASE);
        data.put("sdk_int", Build.VERSION.SDK_INT);
        return data.toJSONString();
    }
}
