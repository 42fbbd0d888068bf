/*
 * Payment request carrying amount, product, server, role, pass-through data and token, plus device
 * details captured when the object is built. Several fields differ from their keys; for example,
 * money goes out as amount and serverId as serverid.
 */
package com.braronix.sdk.service.net.req;

import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPay extends BaseRequset {
    // 支付方式
    @SerializedName("paytype")
    public String paytype;
    // 支付金额
    @SerializedName("amount")
    public String money;
    // 商品名称
    @SerializedName("productname")
    public String productname;
    // 服务器ID
    @SerializedName("serverid")
    public String serverId;
    // 服务器名称
    @SerializedName("servername")
    public String servername;
    // 透传参数
    @SerializedName("attach")
    public String attach;
    // 用户登录token
    @SerializedName("token")
    public String token;
    // 角色ID
    @SerializedName("roleid")
    public String roleId;
    // 角色名称
    @SerializedName("rolename")
    public String roleName;
    // 角色等级
    @SerializedName("rolelevel")
    public String roleLevel;
    @SerializedName("ptb_amt")
    public String ptb_amt;
    @SerializedName("coin_amt")
    public String coin_amt;
    // 用户选择的优惠券的ID
    @SerializedName("coupon_member_id")
    public int couponMemberId ;

    // 手机的系统版本
    @SerializedName("os_version")
    public String versionOS = Build.VERSION.RELEASE;
    // 手机的品牌
    @SerializedName("phone_brand")
    public String phoneBrand = Build.BRAND;
    // 手机的型号
    @SerializedName("phone_model")
    public String phoneModel = Build.MODEL;

}
