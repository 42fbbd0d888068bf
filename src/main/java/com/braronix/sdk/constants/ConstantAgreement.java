/*
 * String keys that pick which agreement to show: user, privacy or anti-addiction.
 */
package com.braronix.sdk.constants;

public class ConstantAgreement {

    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "user_agreement";

    /**
     * 隐私协议
     */
    public static final String PRIVACY_AGREEMENT = "privacy_agreement";

    /**
     * 防沉迷协议
     */
    public static final String ANTI_ADDICTION_AGREEMENT = "anti_addiction_agreement";

}
