/*
 * Plain data holder for one voucher entry as Gson maps it from JSON. Annotated fields take the
 * snake_case key named in their annotation, and fields without one take their own name as the key.
 * Times, isUse and gameId stay strings, and the other numeric fields are ints.
 */
package com.braronix.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

public class MyVoucherItem {
    public String code;
    public String content;
    public int id;
    public String name;
    public String remarks;
    @SerializedName("end_time")
    public String endTime;
    @SerializedName("min_money")
    public int minMoney;
    @SerializedName("member_id")
    public int memberId;
    @SerializedName("game_name")
    public String gameName;
    public int money;
    @SerializedName("start_time")
    public String startTime;
    public int state;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("update_time")
    public String updateTime;
    @SerializedName("is_use")
    public String isUse;
    @SerializedName("use_time")
    public String useTime;
    @SerializedName("coupon_state")
    public int couponState;
    @SerializedName("game_id")
    public String gameId;
    /**
     * The field name stays snake_case while still naming its key explicitly, unlike the camelCase
     * fields around it.
     */
    @SerializedName("coupon_id")
    public int coupon_id;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    /**
     * Maps the key "examine", whereas VoucherItem maps its isExamine field from "is_examine".
     */
    @SerializedName("examine")
    public int isExamine;
}
