/*
 * Sends SDK log output to Android's log. msg writes at debug level under a fixed tag and can be
 * switched off with setVisible.
 */
package com.braronix.sdk.util;

import android.util.Log;

public class MgLog {

    private static final String TAG = "qm_sdk";
    private static boolean isVisible = true;

    private static final int V = 0;
    private static final int D = 1;
    private static final int I = 2;
    private static final int W = 3;
    private static final int E = 4;
    private static final int LEVEL = D;

    public static void msg(String msg) {
        if (isVisible)
            Log.d(TAG, msg);
    }

    /**
     * Writes at info level under the caller's tag and ignores the isVisible switch.
     */
    public static void msgTag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void setVisible(boolean visible) {
        MgLog.isVisible = visible;
    }
}
