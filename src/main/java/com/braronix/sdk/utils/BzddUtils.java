/*
 * Reads facts about the running app from PackageManager: the package name, the version code and
 * name, and hex digests of its signing certificates, which getAppInfo combines into an sd object.
 * Every lookup goes through getS, which finds the Application through reflection on ActivityThread
 * the first time and caches it in a static field. Each certificate is hashed with MessageDigest
 * and rendered as uppercase hex, with a colon between byte pairs. Lookup failures are swallowed
 * and become -1, empty strings, empty lists or null rather than exceptions.
 */
package com.braronix.sdk.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.braronix.sdk.utils.info.sd;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class BzddUtils {

    private static final int AsciiSI = 15;

    private static Application application = null;
    private static final char[] HEX_DIGITS_UPPER = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    private static final char[] HEX_DIGITS_LOWER = { '0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static final int TAG = 5;

    /**
     * API 28及以上获取签名信息的flag
     */
    private static final int BUFFER_FLAG_FIRST_SAMPLE = 0x08000000;
    public static String sKey;

    /**获取应用信息*/
    public static sd getAppInfo() {
        // Only the first MD5 entry is used, with colons removed and lowercased, so "AB:CD:..."
        // becomes "abcd...". With no signatures the value stays empty. The version code is -1 and
        // the name empty when their lookups fail.
        String pkgName = getS().getPackageName();
        List<String> list = ddd();
        String pkgSig = "";
        if (list.size() > 0) {
            pkgSig = list.get(0).replace(":", "").toLowerCase();
        }
        int verCode = gte();
        String verName = gsn();
        return new sd(pkgName,pkgSig,verName,verCode);
    }

    public static String bTH(byte[] src) {
        return bTs(src, true);
    }

    /**
     * Each byte becomes two hex digits, high nibble first, so the output is twice the input
     * length. The & 0x0f masks keep negative bytes in range: byte 0xA5 gives "A5" or "a5". Null or
     * empty input gives an empty string.
     */
    public static String bTs(byte[] src, boolean isUp) {
        if (src == null) {
            return "";
        }
        final char[] HEX_DIGITS = isUp ? HEX_DIGITS_UPPER : HEX_DIGITS_LOWER;
        int len = src.length;
        if (len <= 0) {
            return "";
        }
        char[] out = new char[len << 1];
        for (int i = 0, j = 0; i < len; i++) {
            out[j++] = HEX_DIGITS[(src[i] >> 4) & 0x0f];
            out[j++] = HEX_DIGITS[src[i] & 0x0f];
        }
        return new String(out);
    }

    /**获取当前应用的md5签名*/
    public static List<String> ddd() {
        return dddList(getS().getPackageName());
    }

    /**获取包名是packageName的app的md5签名
     * @param packageName 包名即app唯一id
     * @return 某个app对应的签名
     */
    public static List<String> dddList(String packageName) {
        // MD5 yields 16 bytes per certificate, shown as 32 hex digits joined by colons.
        return getHash(packageName, "MD5");
    }

    /**获取指定包名的版本号*/
    public static int geC(String pkgName) {
        // Returns -1 for an empty name, an unknown package or any other failure.
        if (TextUtils.isEmpty(pkgName)) {
            return -1;
        }
        try {
            PackageManager packageManager = getS()
                    .getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
            if (info == null) return -1;
            return info.versionCode;
        } catch (Exception ignored) {
        }
        return -1;
    }

    /**
     * Asks the framework's ActivityThread for the current application by reflection. Any
     * reflection failure or a null result ends in IllegalStateException, which reaches callers of
     * getS.
     */
    private static Application getApplicationByReflect() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object thread = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(thread);
            if (app != null) {
                return (Application) app;
            }
        } catch (Exception e) {
        }
        throw new IllegalStateException("current application not init, abnormal state");
    }

    /**
     * Produces one entry per signature, in the order sdt returns them. An empty package name or no
     * signatures gives an empty list, never null.
     */
    private static List<String> getHash(String packageName, String hashType) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(packageName)) {
            return result;
        }
        Signature[] signature = sdt(packageName);
        if (signature == null || signature.length <= 0) {
            return result;
        }
        for (Signature aSignature : signature) {
            byte[] cert = aSignature.toByteArray();
            byte[] publicKey = hTp(cert, hashType);
            String str = bTH(publicKey);
            // The lookbehind puts a colon before every byte pair except the first, so "ABCDEF"
            // becomes "AB:CD:EF". It matches only uppercase hex, which bTH always produces.
            str = str.replaceAll("(?<=[0-9A-F]{2})[0-9A-F]{2}", ":$0");
            result.add(str);
        }
        return result;
    }

    /**
     * The cache is filled only after a successful lookup; if init throws, application stays null
     * and the next call tries again.
     */
    public static Application getS(){
        if (application != null) return application;
        init();
        return application;
    }

    /**获取应用版本名称*/
    public static String gsn() {
        return gve(getS().getPackageName());
    }

    /**获取应用版本号*/
    public static int gte() {
        return geC(getS().getPackageName());
    }

    /**获取指定包名的版本名称*/
    public static String gve(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return "";
        }
        try {
            PackageManager packageManager = getS()
                    .getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(pkgName, 0);
            // versionName can itself be null, and is then returned as null.
            return info == null ? "" : info.versionName;
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Returns the raw digest. It returns null for null or empty input, and also when the algorithm
     * is unknown, after logging the exception.
     */
    public static byte[] hTp(byte[] bytes, String algorithm) {
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            messageDigest.update(bytes);
            return messageDigest.digest();
        } catch (Exception e) {
            MLog.msg(TAG,"hashTemplate:Exception->" + e);
            return null;
        }
    }

    private static void init() {
        application = getApplicationByReflect();
    }

    public static Signature[] sdt(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageManager pm = getS().getPackageManager();
            // From API 28 the signingInfo path is used: with several signers it returns the
            // current APK's signers, otherwise the signing certificate history.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, BUFFER_FLAG_FIRST_SAMPLE);
                if (packageInfo == null) {
                    return null;
                }
                SigningInfo signingInfo = packageInfo.signingInfo;
                if (signingInfo.hasMultipleSigners()) {
                    return signingInfo.getApkContentsSigners();
                } else {
                    return signingInfo.getSigningCertificateHistory();
                }
            } else {
                // Below API 28 the GET_SIGNATURES flag fills pi.signatures.
                PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (pi == null) return null;
                return pi.signatures;
            }
        } catch (Exception e) {
            return null;
        }
    }

}
