/*
 * Static MD5 entry point that only passes the text to the inherited sd5.
 */
package com.braronix.sdk.util;

import com.braronix.sdk.utils.MsdUtil;

/**
 * MD5 摘要(小写十六进制), 由 MsdUtil 计算
 */
public class MD5Util extends MsdUtil {

    public static String MD5(String data) {
        return sd5(data);
    }
}
