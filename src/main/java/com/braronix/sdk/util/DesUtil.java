/*
 * Static holder for a process-wide key byte array, plus two helpers: a hex form through
 * BzddUtils.bTs and DES encryption that returns Base64 text. keyValue stays null until setData
 * runs.
 */
package com.braronix.sdk.util;

import android.util.Base64;

import com.braronix.sdk.utils.BzddUtils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 保存 utils.AESUtil 读出的密钥, 交给 util.AESUtil; 本地保存的密码用它加密
 */
public class DesUtil {
    public static byte[] keyValue;

    public static void setData(byte[] data) {
        keyValue = data;
    }

    public static byte[] getData() {
        return keyValue;
    }

    public static String toHex(byte[] data) {
        return BzddUtils.bTs(data, false);
    }

    /**
     * DES 加密, 结果为 Base64
     */
    public static String encode(String key, String data) throws Exception {
        // DESKeySpec uses the first 8 bytes of the UTF-8 key and throws InvalidKeyException when
        // there are fewer.
        DESKeySpec keySpec = new DESKeySpec(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec));
        // NO_WRAP keeps the Base64 output on one line, with no line breaks.
        return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
