/*
 * Null-tolerant toString that yields an empty string for null.
 */
package com.elvano.bcore.utils;

/**
 * 字符串工具
 */
public class StringUtil {

    /**
     * 对象转字符串, null 为 ""
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }
}
