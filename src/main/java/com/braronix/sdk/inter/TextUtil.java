/*
 * String helpers plus a precompiled pattern matching runs of tabs, carriage returns and newlines.
 */
package com.braronix.sdk.inter;

import java.util.regex.Pattern;

/**
 * 字符串工具
 *
 */
public class TextUtil {
    public TextUtil() {
    }
    public static final Pattern WHITESPACE_PATTERN = Pattern.compile("([\t\r\n])+");
    //计算哈希
    public static int computeHash(String text) {
        int hash = 0;
        // Uses the same base-31 formula as String.hashCode, with int overflow wrapping; e.g. "ab"
        // gives 97*31+98 = 3105, and a null text throws.
        if (text.length() > 0) {
            for(char ch : text.toCharArray()) {
                hash = hash * 31 + ch;
            }
        }

        return hash;
    }
    //判断是否为空的字符串
    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() <= 0;
    }
}
