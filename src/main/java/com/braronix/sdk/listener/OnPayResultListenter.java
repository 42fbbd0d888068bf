/*
 * Same shape as OnPayCallback, with onSuccess and onError.
 */
package com.braronix.sdk.listener;

/**
 * SDK 内部支付结果
 */
public interface OnPayResultListenter {
    void onSuccess(int code, String msg);

    void onError(int code, String msg);
}
