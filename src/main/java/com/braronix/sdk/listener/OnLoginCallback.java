/*
 * Success carries a LoginResultParam; failure carries an integer code and a message.
 */
package com.braronix.sdk.listener;

/**
 * 游戏登录回调
 */
public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam loginResultParam);

    void onLoginFailure(int code, String msg);
}
