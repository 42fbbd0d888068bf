/*
 * Converts dp to pixels and passes window-size queries through to the inherited DimensionUtil
 * getters.
 */
package com.braronix.sdk.utils;

import android.app.Activity;
import android.content.Context;

import com.braronix.sdk.util.DimensionUtil;

/**
 * 尺寸换算, 由 DimensionUtil 计算
 */
public class DisplayUtil extends DimensionUtil {

    public static int dp2px(Context context, int dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 is 27.5, plus 0.5 is 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowsWidth(Activity activity) {
        return getWidth(activity);
    }

    public static int getWindowsHeight(Activity activity) {
        return getHeight(activity);
    }
}
