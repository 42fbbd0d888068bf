/*
 * Converts between display units, reads screen size and density, checks whether an activity window
 * is full screen, and guesses from the CPU description whether the device is an emulator.
 */
package com.braronix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class DimensionUtil {

    //用于其他地方获取dimens
    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel for positive input. At density 1.5,
     * 11 dp gives 16.5 + 0.5 = 17 px.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Uses the same rounding in reverse. At density 1.5, 25 px gives 16.67 + 0.5, which truncates
     * to 17 dp.
     */
    public static int px2dip(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static float density(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }

    /**
     * 判断 是否有第三方模拟器
     * @return
     */
    public static boolean checkIsNotRealPhone() {
        // Returns true when the lowercased CPU description mentions "intel" or "amd". An empty
        // description from a failed read yields false.
        String cpuInfo = readCpuInfo();
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        return false;
    }

    /**
     * Runs cat on /proc/cpuinfo and joins its lines with no separator, then lowercases the result.
     * Any IOException leaves the result empty.
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(new InputStreamReader((process.getInputStream()), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                sb.append(readLine);
            }
            responseReader.close();
            result = sb.toString().toLowerCase();
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * 判断当前窗口是否全屏
     * @param activity
     * @return  true：全屏
     */
    public static boolean isFullScreen(Context activity) {
        // Only an Activity has a window to inspect, so any other Context is reported as not full
        // screen.
        if(activity instanceof Activity) {
            int flag = ((Activity) activity).getWindow().getAttributes().flags;
            MgLog.msg("statusBarHeight:isFullScreen ");
            if ((flag & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                MgLog.msg("statusBarHeight:isFullScreen true");
                return true;
            }
        }
        return false;
    }

}
