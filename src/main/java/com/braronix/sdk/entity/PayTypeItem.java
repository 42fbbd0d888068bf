/*
 * Pairs a name with a type string for one payment channel.
 */
package com.braronix.sdk.entity;

/**
 * 支付渠道实体
 */
public class PayTypeItem {
    public String name;
    public String type;

    public PayTypeItem(String name, String type) {
        this.name = name;
        this.type = type;
    }
}
