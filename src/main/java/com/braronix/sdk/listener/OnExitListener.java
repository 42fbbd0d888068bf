/*
 * Two outcomes with no arguments, onSuccess and onError, and no result data.
 */
package com.braronix.sdk.listener;

/**
 * SDK 内部退出结果
 */
public interface OnExitListener {
    void onSuccess();

    void onError();
}
