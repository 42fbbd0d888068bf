/*
 * Like OnInterfaceCalled, plus an untyped data object the receiver must cast.
 */
package com.braronix.sdk.listener;

/**
 * 接口调用结果及返回的数据
 */
public interface OnInterfaceCalledData {
    void onCall(boolean success, Object data);
}
