/*
 * Stand-in for ByteDance AppLog (an analytics service, not served): it keeps the configuration and
 * the user id it is given and sends nothing anywhere.
 */
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;

public class AppLog {
    private static final Instance INSTANCE = new Instance();
    public static boolean encryptAndCompress;

    public static void setEncryptAndCompress(boolean enable) {
        encryptAndCompress = enable;
    }

    public static IAppLogInstance newInstance() {
        return INSTANCE;
    }

    public static IAppLogInstance getInstance() {
        return INSTANCE;
    }

    public static void init(Context context, InitConfig config, Activity activity) {
        INSTANCE.config = config;
    }

    public static void setUserUniqueID(String id) {
        INSTANCE.setUserUniqueID(id);
    }

    static class Instance implements IAppLogInstance {
        InitConfig config;
        String userUniqueId;

        @Override
        public boolean hasStarted() {
            return config != null;
        }

        @Override
        public void setUserUniqueID(String id) {
            userUniqueId = id;
        }
    }
}
