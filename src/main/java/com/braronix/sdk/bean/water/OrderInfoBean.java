/*
 * Gson-mapped order record. It holds the game, the order id, the amount and the pay type, plus
 * server-supplied display strings for status, pay type and cpStatus.
 */
package com.braronix.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderInfoBean {
    @SerializedName("create_time")
    public String createTime;

    @SerializedName("gameid")
    public int gameId;
    @SerializedName("logo_img")
    public String logo;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("orderid")
    public String orderId;
    /**
     * The amount stays a String, so no numeric parsing or rounding happens when it is read.
     */
    public String amount;
    @SerializedName("paytype")
    public String payType;
    public int status;
    @SerializedName("statusStr")
    public String statusStr;
    @SerializedName("payTypeStr")
    public String payTypeStr;
    /**
     * Present only in this class; OrderItem carries the other keys but not this one.
     */
    @SerializedName("cpStatusStr")
    public String cpStatusStr;
}
