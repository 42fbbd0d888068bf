/*
 * Static readers of device identifiers: the ANDROID_ID setting, a UUID derived from it, and the
 * SIM subscriber ID. The subscriber ID reader returns an empty string whenever the value cannot be
 * read.
 */
package com.elvano.bcore.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备信息
 */
public class DeviceUtil {

    /**
     * 设备id: ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 新设备id: 由 ANDROID_ID 和机型生成的 UUID, 同一设备不变
     */
    public static String getNewDeviceID(Context context) {
        // The seed joins the ID, brand and model without separators. nameUUIDFromBytes hashes it
        // into a name-based UUID, so the same three values always give the same UUID.
        String seed = getDeviceId(context) + Build.BRAND + Build.MODEL;
        return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /**
     * SIM 卡 IMSI, 无权限或无卡时为 ""
     */
    public static String getIMSIValue(Context context) {
        try {
            // getSubscriberId throws SecurityException when the phone-state permission is missing,
            // and the catch turns that into an empty string.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (SecurityException e) {
            return "";
        }
    }
}
