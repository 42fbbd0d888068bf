/*
 * Holds one recharge record from JSON: the amount, type, order, game name and logo, game id and
 * creation time.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayDetailsItem {
    /**
     * The fields id, amount, type and typeStr have no SerializedName, so Gson matches them by
     * field name.
     */
    public int id; // 充值记录 id

    public String amount; // 充值金额

    public int type; // 充值钱

    public String typeStr; // 充值钱数类型

    @SerializedName(value = "orderid")
    public String orderId; //订单号

    @SerializedName(value = "game_name")
    public String gameName;

    @SerializedName(value = "logo_img")
    public String logo;

    @SerializedName(value = "gameid")
    public int gameId;

    @SerializedName(value = "create_time")
    public String createTime;
}
