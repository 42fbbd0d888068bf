/*
 * Holds one checkToken string, which is bound by its field name because it has no annotations.
 */
package com.braronix.sdk.bean.my;

public class CheckUnbindPhoneBean {
    public String checkToken;
}
