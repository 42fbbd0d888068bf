package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayBean {

    /**
     * Gson calls this no-arg constructor, so a reply that lacks pay_status keeps the 0 set here.
     */
    public PayBean() {
        payStatus = 0;
    }

    /**
     * Holds a pay order reply: the order id, the pay type, one parameter block for each channel
     * and a pay status. Gson leaves every block whose key is missing from the JSON as null, so
     * callers must check the block that matches payType.
     */
    @SerializedName(value = "orderid")
    public String orderId;

    @SerializedName(value = "paytype")
    public String payType;

    @SerializedName(value = "alipay_param")
    public AlipayEntity alipayParam;

    @SerializedName(value = "zfbsmzf_param")
    public ZfbSmEntity smParam;

    @SerializedName(value = "wxpaysm_param")
    public WXZFEntity wxsmParam;

    @SerializedName(value = "wxpayh5_param")
    public WxpayH5Entity wxpayh5;

    @SerializedName(value = "kdh5_param")
    public KdH5Entity xdh5Param;

    @SerializedName(value = "xzzfbzf_param")
    public XJZFBZFEntity xjZFParam;

    /**
     * These two channel parameters are kept as raw strings rather than parsed objects.
     */
    @SerializedName(value = "alipay_app_param")
    public String alipayAppParam;

    /**
     * This block reuses the WXZFEntity type with a different key.
     */
    @SerializedName(value = "kdsm_param")
    public WXZFEntity kdsmParam;

    @SerializedName(value = "ipay_param")
    public String ipay;

    @SerializedName(value = "swiftpay_param")
    public WXbean wft;

    @SerializedName(value = "pay_status")
    public int payStatus; // 支付状态 0 支付中 1支付成功 2支付失败
}
