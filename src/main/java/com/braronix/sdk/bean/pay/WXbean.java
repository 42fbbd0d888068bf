package com.braronix.sdk.bean.pay;

/**
 * 下单返回的 swiftpay_param (没有支付方式读取它的字段)
 */
public class WXbean {
}
