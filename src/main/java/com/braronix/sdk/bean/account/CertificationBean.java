/*
 * Certification flag; isMark is true only when mark equals 1.
 */
package com.braronix.sdk.bean.account;

public class CertificationBean {
    private int mark;

    public boolean isMark() {
        return mark == 1;
    }
}
