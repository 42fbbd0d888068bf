/*
 * A single-method interface, so a lambda can implement it.
 */
package com.braronix.sdk.listener;

/**
 * 协议弹窗同意后的回调
 */
public interface OnAgreementClick {
    void onClick();
}
