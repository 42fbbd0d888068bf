/*
 * Loads the bExpro native library when the class is first used and exposes its two native calls.
 */
package com.sdk.utils.apk;

import android.content.Context;

public class SoGame {
    static {
        System.loadLibrary("bExpro");
    }

    public static native boolean load(Context context);

    public static native String loadData(Context context);
}
