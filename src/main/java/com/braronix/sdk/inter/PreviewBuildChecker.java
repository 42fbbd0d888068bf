/*
 * One static check against Build.VERSION.
 */
package com.braronix.sdk.inter;

import android.os.Build;

/**
 * 判断系统是否为 Android Q (API 29) 及以上，或 Q 及之后的预览版
 */
public class PreviewBuildChecker {
    public static boolean isPreviewBuild() {
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        } else {
            String buildCodeName = Build.VERSION.CODENAME;
            // Release builds report the codename "REL", which fails the length check.
            return buildCodeName.length() == 1 && buildCodeName.charAt(0) >= 'Q' && buildCodeName.charAt(0) <= 'Z';
        }
    }
}
