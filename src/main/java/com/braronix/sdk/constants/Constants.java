/*
 * Holds SCREEN_TYPE as a mutable static, so any code that assigns it changes the value for the
 * whole process. It starts at ScreenType.SCREEN_LAND.
 */
package com.braronix.sdk.constants;

import com.braronix.sdk.mvp.model.ScreenType;

public class Constants {
    //当前屏幕状态
    public static int SCREEN_TYPE = ScreenType.SCREEN_LAND;

}
