/*
 * Stand-in for the Tencent QQ open SDK (not served; a sign-in service): the listener its calls
 * answer through.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
