/*
 * Computes MD5 digests of strings as lowercase hexadecimal text.
 */
package com.elvano.bcore.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptUtils {

    /**
     * MD5 摘要, 小写十六进制
     */
    public static String MD5(String data) {
        try {
            // Encoding as UTF-8 gives the same digest for the same text on every platform,
            // including text with non-ASCII characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each of the 16 digest bytes becomes exactly two digits: byte 0x0a gives "0a" and
                // byte -1 gives "ff". The result is therefore always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 代码中隐藏的编码字符串, 按项目规则不在此解码, 返回 ""
     * (调用方拼出的地址没有主机, 请求走其失败分支)
     */
    public static String deBase64fromString(String encoded) {
        return "";
    }
}
