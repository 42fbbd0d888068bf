/*
 * Calls the hidden android.os.SystemProperties.get(key, def) through reflection.
 */
package com.braronix.sdk.inter;

import java.lang.reflect.Method;

/**
 * 读取系统属性对象 SystemProperties
 *
 */
public class SystemPropertyReader {
    /**
     * 详见 public static String get(String key, String def)
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // Any reflection failure, such as a missing class or method, leaves defaultValue as
            // the result; the Class passed as receiver is ignored because the method is static.
            value = (String) (get.invoke(c, key, defaultValue));

        } catch (Exception e) {
        }
        return value;
    }
}
