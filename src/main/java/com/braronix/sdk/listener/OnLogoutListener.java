/*
 * One onSuccess with no arguments, the same shape as OnLogoutCallback.
 */
package com.braronix.sdk.listener;

/**
 * SDK 内部登出结果
 */
public interface OnLogoutListener {
    void onSuccess();
}
