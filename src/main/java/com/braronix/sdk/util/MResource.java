/*
 * Looks up resource ids at runtime by name instead of through compile-time R references. It uses
 * Resources.getIdentifier for ordinary resources and reflection on the package's R$styleable class
 * for styleable entries.
 */
package com.braronix.sdk.util;

import android.content.Context;

import java.lang.reflect.Field;

public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(name, type, packageName);
    }

    /**
     * Reads the named static field of packageName.R$styleable. Any failure, such as a missing
     * class, a missing field or a type mismatch, returns 0.
     */
    public static int getStyleable(String packageName, String name) {
        try {
            Class r = Class.forName(packageName + ".R$styleable");
            Field field = r.getField(name);
            return (Integer) field.get(null);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Scans the public fields for an exact name match and returns that int array. If no field
     * matches or reflection fails, the result is null.
     */
    public static int[] getStyleables(String packageName, String name) {
        try {
            Class r = Class.forName(packageName + ".R$styleable");
            Field[] fields = r.getFields();
            for(Field field : fields){
                if(field.getName().equals(name)){
                    return (int[]) field.get(null);
                }

            }
        } catch (Throwable e) {
        }
        return null;
    }

}
