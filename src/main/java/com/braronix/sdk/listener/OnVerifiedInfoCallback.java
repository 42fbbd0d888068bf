/*
 * Success carries the whole VerifiedInfoResult; failure carries an integer code and a message.
 */
package com.braronix.sdk.listener;

/**
 * 实名信息查询回调
 */
public interface OnVerifiedInfoCallback {
    void requestSucc(VerifiedInfoResult result);

    void requestFail(int code, String msg);
}
