/*
 * Public fields that the game fills before a pay call. All are strings and stay null until set,
 * and money is a string such as "6".
 */
package com.braronix.sdk.listener;

/**
 * 游戏传入的支付参数
 */
public class PayParam {
    /** 金额(元) */
    public String money;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String serverid;
    public String serverName;
    public String productID;
    public String productName;
    public String productDesc;
    /** 透传参数, 渠道下单后为订单号 */
    public String attach;
    public String sign;
    public String extend;
    public String extension;
}
