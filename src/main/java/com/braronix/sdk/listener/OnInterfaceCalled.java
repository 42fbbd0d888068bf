/*
 * One outcome flag per call, with no data or message attached.
 */
package com.braronix.sdk.listener;

/**
 * 接口调用结果
 */
public interface OnInterfaceCalled {
    void onCall(boolean success);
}
