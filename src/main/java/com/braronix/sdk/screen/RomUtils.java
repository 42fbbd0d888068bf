/*
 * Tells whether Build.MANUFACTURER names Huawei or Xiaomi, ignoring letter case.
 */
package com.braronix.sdk.screen;

import android.os.Build;

public class RomUtils {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
