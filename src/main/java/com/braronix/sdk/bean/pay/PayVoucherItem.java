/*
 * Holds one coupon parsed from JSON: its ids, state flags, face value, minimum spend, validity
 * window, target game, usage notes and owner. The flags are kept as raw numbers, so callers
 * compare them with the codes noted beside each field.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayVoucherItem {

    @SerializedName("id")
    public int id;

    @SerializedName("coupon_state")
    public int couponState; //优惠券状态

    @SerializedName("coupon_id")
    public int couponId; //优惠券所属

    @SerializedName("use_time")
    public String useTime;

    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("name")
    public String name; // 优惠券名称

    @SerializedName("state")
    public int state; //1.启动，0.禁止

    @SerializedName("type_id")
    public int typeId; //优惠券类型

    /**
     * The face value and the minimum spend are both whole ints, with no fractional part.
     */
    @SerializedName("money")
    public int money; // 优惠券面额

    @SerializedName("min_money")
    public int minMoney; //起用金额

    /**
     * These validity bounds are ints, while start_time and end_time above are strings, so the two
     * kinds of time are read differently.
     */
    @SerializedName("coupon_start_time")
    public int couponStartTime;  // 有效期开始时间

    @SerializedName("coupon_end_time")
    public int couponEndTime; //有效期结束时间

    @SerializedName("game_name")
    public String gameName; //适用游戏名字

    @SerializedName("game_id")
    public String gameId; //适用游戏id

    @SerializedName("remarks")
    public String remarks; //优惠券使用说明说明

    @SerializedName("is_pay")
    public int isPay; // 是否收费 1. 不收费  2. 收费

    @SerializedName("is_use")
    public int isUse; //是否使用  2.已使用

    @SerializedName("member_id")
    public int memberId; //用户id

    @SerializedName("examine")
    public int examine; // 是否是查询判断优惠券模块 0.不是查询判断 1.是

    @SerializedName("update_time")
    public String updateTime; // 优惠券更新时间

    /**
     * This field has no SerializedName, so Gson binds it by the field name "code".
     */
    public String code;
}
