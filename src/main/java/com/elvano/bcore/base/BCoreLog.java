/*
 * Static helpers that write debug, warning and verbose messages to the Android log under the
 * single tag BCore, so all of the module's output can be filtered together.
 */
package com.elvano.bcore.base;

import android.util.Log;

/**
 * bcore 日志
 */
public class BCoreLog {
    private static final String TAG = "BCore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }
}
