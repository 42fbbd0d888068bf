/*
 * Single integer flag read as isLoginPopup, with no conversion to boolean.
 */
package com.braronix.sdk.bean.account;

public class LoginPopupBean {
    public int isLoginPopup;
}
