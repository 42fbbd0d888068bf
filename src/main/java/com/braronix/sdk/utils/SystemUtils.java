/*
 * Returns an app-private directory for the given type and creates it when it does not exist.
 */
package com.braronix.sdk.utils;

import android.content.Context;

import java.io.File;

public class SystemUtils {

    /**
     * 应用私有的下载目录(补丁包, 新版本 APK), 所有调用方共用
     */
    public static File getCacheDirectory(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        if (dir == null) {
            dir = new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
