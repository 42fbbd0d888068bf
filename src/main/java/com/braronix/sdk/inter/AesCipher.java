/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding and carries the ciphertext as uppercase
 * hex. The key and the IV are both made by passing fixed bytes through
 * Rc4Cipher.rc4WithDefaultKey, so encryptToHex and decryptFromHex only round-trip while those
 * inputs and that RC4 key match on both sides. The string entry points swallow every failure and
 * return null.
 */
package com.braronix.sdk.inter;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 最底层的加密算法
 *
 */
public class AesCipher {

    /**
     * 数据加密并转十六进制
     *
     * @param data 需要加密的数据
     * @return 十六进制数据
     */
    public static String encryptToHex(String data) {
        byte[] temp = null;
        try {
            byte[] key = getAesKey();
            // getBytes uses the platform default charset, and decryptFromHex builds its String
            // with the same default, so both sides must share it.
            temp = aesEncrypt(key, data.getBytes());
        } catch (Exception ignore) {
        }
        return temp != null ? bytesToHex(temp) : null;
    }

    public static String bytesToHex(byte[] src) {
        if (src == null) {
            // A null array gives an empty string, not null.
            return "";
        } else {
            // Each byte becomes two hex characters, so this capacity is exact.
            StringBuffer sb = new StringBuffer(src.length * 2);

            for (int i = 0; i < src.length; ++i) {
                appendHexByte(sb, src[i]);
            }

            return sb.toString();
        }
    }

    public static void appendHexByte(StringBuffer sb, byte b) {
        // b >> 4 sign-extends, but & 15 keeps only the high nibble; e.g. byte 0xAB gives 'A' and
        // then 'B'.
        sb.append("0123456789ABCDEF".charAt(b >> 4 & 15)).append("0123456789ABCDEF".charAt(b & 15));
    }

    public static byte[] getAesKey() {
        // 密钥种子，需替换为实际值
        byte[] key = new byte[16];
        // RC4 keeps the length, so the result is a 16-byte AES-128 key.
        return Rc4Cipher.rc4WithDefaultKey(key);
    }

    /**
     * AES加密
     */
    public static byte[] aesEncrypt(byte[] key, byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec securekey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // aesDecrypt builds its IV the same way, which lets its output match.
        IvParameterSpec iv = new IvParameterSpec(getIv());
        cipher.init(Cipher.ENCRYPT_MODE, securekey, iv);
        return cipher.doFinal(src);
    }

    /**
     * 获取向量，失败时返回16个字节的0x00
     */
    public static byte[] getIv() {
        try {
            String data = "IUQSvE6r1TfFPdPEjfklLw==";
            // Flag 2 is Base64.NO_WRAP; the decoded bytes then go through RC4 to form the IV.
            byte[] iv = Base64.decode(data.getBytes("UTF-8"), 2);
            if (iv != null) {
                return Rc4Cipher.rc4WithDefaultKey(iv);
            }
        } catch (Exception e) {
        }

        return new byte[16];
    }

    /**
     * 十六进制转二进制
     */
    public static byte[] hexToBytes(String data) {
        // An odd-length input drops its last character, e.g. "ABC" gives the single byte 0xAB; a
        // non-hex pair throws NumberFormatException.
        int len = data.length() / 2;
        byte[] result = new byte[len];

        for (int i = 0; i < len; ++i) {
            result[i] = Integer.valueOf(data.substring(2 * i, 2 * i + 2), 16).byteValue();
        }

        return result;
    }

    /**
     * AES解密
     */
    public static byte[] aesDecrypt(byte[] key, byte[] src) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec securekey = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(getIv());
        cipher.init(Cipher.DECRYPT_MODE, securekey, iv);
        return cipher.doFinal(src);
    }

    /**
     * 数据解密-十六进制转二进制
     */
    public static String decryptFromHex(String src) {
        try {
            byte[] key = getAesKey();
            // Bad hex, a wrong key or IV, or bad padding all reach the catch and give null.
            byte[] bytes = aesDecrypt(key, hexToBytes(src));
            return new String(bytes);
        } catch (Exception e) {
            return null;
        }
    }
}
