/*
 * Singleton that looks up string settings in the host app's manifest meta-data, using the Activity
 * that ToolsModule.init stored, so it returns only defaults until init has run.
 */
package com.elvano.bcore.module.config;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elvano.bcore.module.tools.ToolsModule;

/**
 * 游戏配置: 读取应用 AndroidManifest 的 meta-data
 */
public class ConfigHandler {

    ConfigHandler() {
    }

    public static final ConfigHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    private static class InstanceImpl {
        private final static ConfigHandler mInstance = new ConfigHandler();
    }

    public String getGameId() {
        return getConfigInfo("game_id", "");
    }

    /**
     * @param key meta-data 名
     * @param defaultValue 没有该项时的返回值
     */
    public String getConfigInfo(String key, String defaultValue) {
        // Before ToolsModule.init this is null, and every lookup returns its default.
        Activity activity = ToolsModule.getInstance().getActivity();
        if (activity == null) {
            return defaultValue;
        }
        try {
            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle and a missing key both fall through to defaultValue.
            if (ai.metaData != null && ai.metaData.get(key) != null) {
                // Manifest values can be stored as numbers or booleans, so String.valueOf turns a
                // boolean true, for example, into "true".
                return String.valueOf(ai.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup is only printed; the default is then returned.
            e.printStackTrace();
        }
        return defaultValue;
    }
}
