/*
 * Implements INotch from platform sources instead of vendor classes. The height comes from a
 * framework dimension resource, presence comes from a system property read through reflection, and
 * support comes from the app's manifest meta-data. Each lookup falls back to 0 or false when the
 * resource, property or meta-data is absent.
 */
package com.braronix.sdk.screen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;

public class XiaomiNotch  implements  INotch{

    @Override
    public int getNotchHeight(Context context) {
        // getIdentifier returns 0 when the android package has no dimen named notch_height, so the
        // check below falls back to a height of 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return  context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            // android.os.SystemProperties is hidden from the public SDK, so it is loaded by name
            // and called through reflection.
            Class systemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = {String.class, int.class};
            Method get = systemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = {"ro.miui.notch", 0};
            int hasNotch = (int) get.invoke(systemProperties, params);
            if (hasNotch == 1) ret = true;
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            return  ret;
        }
    }

    @Override
    public boolean isNotchSupport(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appinfo = null;
        try {
            appinfo = pm.getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle bd = appinfo.metaData;
            if (bd != null) {
                // Only the exact string landscape gives true. The empty default keeps a missing
                // key from causing a null equals call.
                return  bd.getString("notch.config","").equals("landscape");
            }else return false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }
}
