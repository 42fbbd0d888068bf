/*
 * Thin wrapper over the private preferences file pud_permission that stores boolean flags by key.
 */
package com.raldanor.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 权限申请记录(每个权限是否首次申请, 是否已弹过说明框)
 */
public class PUDSharedPreferences {
    private final SharedPreferences mPreferences;

    private PUDSharedPreferences(Context context) {
        mPreferences = context.getSharedPreferences("pud_permission", Context.MODE_PRIVATE);
    }

    public static PUDSharedPreferences getInstance(Context context) {
        // Each call makes a new wrapper, but all of them read and write the same named file, so a
        // flag saved through one is seen by the others.
        return new PUDSharedPreferences(context);
    }

    public boolean loadBooleanKey(String key, boolean defaultValue) {
        // defaultValue is returned when the key was never saved.
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        // apply updates the in-memory value at once and writes to disk in the background, so a
        // load that follows sees the new value.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
