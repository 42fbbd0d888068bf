/*
 * Success has no arguments; failure carries an integer code and a message.
 */
package com.braronix.sdk.listener;

/**
 * 角色上报回调
 */
public interface OnUploadCallback {
    void upLoadSucced();

    void upLoadFail(int code, String msg);
}
