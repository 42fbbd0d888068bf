/*
 * Shared single instance that makes an Activity's window full screen. From Android P on, it also
 * lets content draw into the display cutout on the short edges.
 */
package com.braronix.sdk.util.notch;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 刘海屏全屏处理
 */
public class NotchTools {
    private static final NotchTools instance = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return instance;
    }

    /**
     * 全屏, 不使用状态栏, 内容延伸到刘海区域
     */
    public void fullScreenDontUseStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices get just the
        // full-screen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The edited attributes take effect only after they are set back on the window.
            activity.getWindow().setAttributes(params);
        }
    }
}
