/*
 * Single integer flag read as isPayPopup, with no conversion to boolean.
 */
package com.braronix.sdk.bean.account;

public class PayPopupBean {
    public int isPayPopup;
}
