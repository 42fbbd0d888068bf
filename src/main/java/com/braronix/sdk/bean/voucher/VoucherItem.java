/*
 * Gson-mapped record for one voucher as a listing describes it. It carries counts such as
 * receiveNum, useNum and grantNum next to the validity times, which are kept as raw strings.
 * Annotations give the JSON key wherever it differs from the camelCase field name.
 */
package com.braronix.sdk.bean.voucher;

import com.google.gson.annotations.SerializedName;

public class VoucherItem {
    public String code;
    public String content;
    public int day;
    public int id;
    public String name;
    @SerializedName("is_show")
    public int isShow;
    @SerializedName("create_time")
    public String createTime;
    @SerializedName("end_time")
    public String endTime;
    /**
     * Kept as a String here, while OrderInfoBean and OrderItem read "gameid" into an int.
     */
    @SerializedName("game_id")
    public String gameId;
    @SerializedName("min_money")
    public int minMoney;
    @SerializedName("member_id")
    public int memberId;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("receive_num")
    public int receiveNum;
    public int money;
    @SerializedName("start_time")
    public String startTime;
    public int state;
    @SerializedName("type_id")
    public int typeId;
    @SerializedName("update_time")
    public String updateTime;
    /**
     * Has no annotation, so Gson reads it from the key "receive". It is distinct from receive_num,
     * which fills receiveNum.
     */
    public int receive;
    @SerializedName("use_num")
    public int useNum;
    @SerializedName("coupon_end_time")
    public String couponEndTime;
    @SerializedName("coupon_start_time")
    public String couponStartTime;
    @SerializedName("grant_num")
    public int grantNum;
    /**
     * The key is "is_examine" here but "examine" in MyVoucherItem, so the two classes do not read
     * the same JSON field.
     */
    @SerializedName("is_examine")
    public int isExamine;
    @SerializedName("percentage")
    public int percentage;
}
