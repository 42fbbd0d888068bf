/*
 * Member coin record with an amount and two forms of discount. Only discountStr is renamed, from
 * discount_str.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PlatformEntity {

    public int id; // 平台币 编号

    public String amount; // 金额

    @SerializedName("discount_str")
    public String discountStr; // 平台币折扣

    public String discount; // 平台币折扣
}
