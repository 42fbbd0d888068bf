/*
 * Receives one payment outcome: success, error with code and message, or cancel.
 */
package com.braronix.sdk.util.pay;

import java.util.Map;

/**
 * 原生支付结果回调, 在主线程回调
 */
public interface QMPayListener {
    void onPaySuccess(Map<String, String> result);

    void onPayError(int code, String msg);

    void onPayCancel();
}
