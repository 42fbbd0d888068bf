/*
 * Wraps a single public code string, with no annotations or logic.
 */
package com.braronix.sdk.bean.gift;

public class GiftReceiveBean {

    public String code;
}
