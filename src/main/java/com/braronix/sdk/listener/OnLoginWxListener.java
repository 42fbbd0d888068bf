/*
 * Success passes a String code, while failure passes an int code plus a message.
 */
package com.braronix.sdk.listener;

/**
 * 微信授权登录结果
 */
public interface OnLoginWxListener {
    void onSuccess(String code);

    void onError(int code, String msg);
}
