/*
 * A single onSuccess with no arguments, so a lambda can implement it.
 */
package com.braronix.sdk.listener;

/**
 * 游戏的登出回调
 */
public interface OnLogoutCallback {
    void onSuccess();
}
