/*
 * Notch queries that ScreenFactory answers with a per-ROM implementation.
 */
package com.braronix.sdk.screen;

import android.content.Context;

public interface INotch {

    boolean hasNotch (Context context);
    boolean isNotchSupport(Context context);
    int getNotchHeight(Context context);
}
