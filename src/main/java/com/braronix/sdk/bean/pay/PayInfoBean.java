/*
 * Groups the payment options for one checkout: a coupon list, two coin records and the pay
 * methods. Gson leaves any of these as null when its key is absent.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PayInfoBean {

    @SerializedName("coupon")
    public List<PayVoucherItem> payVoucherEntity; // 代金券数据

    @SerializedName("member_coin")
    public PlatformEntity platformEntity; // 平台币

    @SerializedName("pay_type")
    public List<PayTypeEntity> payTypeList; // 支付方式

    @SerializedName("member_zs_coin")
    public LebiEntity lebiEntity; //乐币
}
