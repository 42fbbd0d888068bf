/*
 * Lazily created singleton that reads and writes strings in the private preferences file named by
 * DownloadControl.KEY_URL.
 */
package com.braronix.sdk.util.net;

import android.content.Context;

import com.braronix.sdk.download.DownloadControl;

/**
 * 保存接口域名等配置
 */
public class SharePreferencesUtils {
    private static SharePreferencesUtils instance;

    public static synchronized SharePreferencesUtils getInstance() {
        if (instance == null) {
            instance = new SharePreferencesUtils();
        }
        return instance;
    }

    public String getKeyValue(Context context, String key) {
        // A key that was never set reads as the empty string.
        return context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE).getString(key, "");
    }

    public void setKeyValue(Context context, String key, String value) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // getKeyValue sees the new value immediately.
        context.getSharedPreferences(DownloadControl.KEY_URL, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
