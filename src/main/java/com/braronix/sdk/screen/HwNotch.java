/*
 * Answers the INotch questions by reaching the HwNotchSizeUtil class through reflection on the
 * app's class loader, so this code loads and runs even where that class is absent. Every
 * reflective failure is logged and turned into a neutral answer: the caller sees no notch and a
 * height of 0 rather than an exception. isNotchSupport works differently from the other two
 * methods, because it reads the app's own manifest meta-data rather than asking the device.
 */
package com.braronix.sdk.screen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;

public class HwNotch   implements  INotch
{
    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度，返回刘海高度
     */
    public int getNotchHeight(Context context)  {
        // The default {0, 0} makes a failed lookup return height 0, because getNotchSize is read
        // as {width, height} and only index 1 is returned.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // The Class object is passed as the receiver, which Method.invoke ignores when the
            // target method is static. In any other case invoke throws, the catch-all logs it, and
            // the default array stays.
            ret = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("NotchScreenUtil", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("NotchScreenUtil", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSize Exception");
        }
        return ret[1];
    }

    /**
     * 判断是否有刘海屏
     */
    public boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(hwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }

    @Override
    public boolean isNotchSupport(Context context) {
        // hasNotch is called here only to build the log line, and its result never affects the
        // value returned.
        Log.e("isNotchSupport", "isNotchSupport:>>>>>" + hasNotch(context));
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bd = appinfo.metaData;
            if (bd != null) {
                // A missing key reads as false, because that is the default of Bundle.getBoolean.
                return bd.getBoolean("android.notch_support");
            }else return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
