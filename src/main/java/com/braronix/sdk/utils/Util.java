/*
 * Static helpers for a device ID, resources looked up by name through MResource, download
 * percentage, and opening the APK installer.
 */
package com.braronix.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;

import java.io.File;
import java.util.UUID;

public class Util {

    /**
     * 由设备信息生成的设备标识, 同一台设备不变
     */
    public static String getUniquePsuedoID() {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // nameUUIDFromBytes builds a type 3 UUID from the MD5 of the text. The same build fields
        // always give the same ID, and devices whose fields all match share it.
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }

    /** The named string; null for a null name (a status with no hint). */
    public static String getContextString(Context context, String name) {
        return name == null ? null : context.getString(MResource.getIdByName(context, Constants.Resouce.STRING, name));
    }

    public static int getContextColor(Context context, String name) {
        return ContextCompat.getColor(context, MResource.getIdByName(context, Constants.Resouce.COLOR, name));
    }

    /** The named drawable; null for a null name (a status with no icon). */
    public static Drawable getContextDrawable(Context context, String name) {
        return name == null ? null : ContextCompat.getDrawable(context, MResource.getIdByName(context, Constants.Resouce.DRAWABLE, name));
    }

    /**
     * 下载进度(百分比)
     */
    public static int getProgressData(long soFarBytes, long totalBytes) {
        // A zero or negative total, such as an unknown size, reports 0 instead of dividing by
        // zero.
        if (totalBytes <= 0) {
            return 0;
        }
        // Multiplying before dividing keeps the whole percent in long arithmetic. For example, 512
        // of 2048 bytes gives 51200 / 2048 = 25.
        return (int) (soFarBytes * 100 / totalBytes);
    }

    /**
     * 通过 FileProvider 打开安装界面
     */
    public static void installApk(Context context, String path) {
        // getUriForFile throws when the authority has no matching FileProvider or when the file
        // lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(context, Constants.APK_PROVIDER, new File(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, Constants.INTENT_INSTALL);
        // The read grant lets the installer open the content URI, and NEW_TASK allows starting
        // from a non-Activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
