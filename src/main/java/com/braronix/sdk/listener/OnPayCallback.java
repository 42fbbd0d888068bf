/*
 * Both outcomes carry an integer code and a message.
 */
package com.braronix.sdk.listener;

/**
 * 游戏的支付回调
 */
public interface OnPayCallback {
    void paySuccess(int code, String msg);

    void payError(int code, String msg);
}
