/*
 * Success carries a LoginResult; failure carries an integer code and a message.
 */
package com.braronix.sdk.listener;

/**
 * SDK 内部登录结果
 */
public interface OnLoginListener {
    void onSuccess(LoginResult result);

    void onError(int code, String msg);
}
