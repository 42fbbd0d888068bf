/*
 * Single static int-to-bytes helper.
 */
package com.braronix.sdk.inter;

/**
 * 进行int → byte 转换的辅助类
 */
public class IntByteConverter {

    // 按大端序转换为4个字节
    public static byte[] intToBytes(int value) {

        int temp = value;
        byte[] b = new byte[4];
        for (int i = b.length; i > 0; i--) {
            // temp % 256 can be negative, but the byte cast keeps the low eight bits, so -1 gives
            // four 0xFF bytes.
            b[i - 1] = (byte) (temp % 256);
            temp = temp >> 8;
        }
        return b;
    }

}
