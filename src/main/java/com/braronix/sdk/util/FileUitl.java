/*
 * Checks whether the Alipay and WeChat apps are installed by asking PackageManager for each
 * package's info.
 */
package com.braronix.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断支付宝 / 微信是否安装
 */
public class FileUitl {

    public static boolean isAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
