/*
 * Fallback that ScreenFactory uses when no RomUtils check matches: it reports no notch, no support
 * and a height of 0.
 */
package com.braronix.sdk.screen;

import android.content.Context;

public class OtherNotch  implements  INotch {
    @Override
    public boolean hasNotch(Context context) {
        return false;
    }

    @Override
    public boolean isNotchSupport(Context context) {
        return false;
    }

    @Override
    public int getNotchHeight(Context context) {
        return 0;
    }
}
