package com.braronix.sdk.bean.pay;

/**
 * Holds only id and amount, both mapped by field name; amount is text.
 */
public class PlatformBean {

    public int id; // 平台币 编号

    public String amount; // 金额
}
