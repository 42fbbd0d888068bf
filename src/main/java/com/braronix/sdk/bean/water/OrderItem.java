/*
 * Gson-mapped order row with the same JSON keys and field types as OrderInfoBean, minus
 * cpStatusStr.
 */
package com.braronix.sdk.bean.water;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    @SerializedName("create_time")
    public String createTime;

    /**
     * Read into an int, so JSON that holds a non-numeric string under "gameid" fails to parse.
     */
    @SerializedName("gameid")
    public int gameId;
    @SerializedName("logo_img")
    public String logo;
    @SerializedName("game_name")
    public String gameName;
    @SerializedName("orderid")
    public String orderId;
    public String amount;
    @SerializedName("paytype")
    public String payType;
    public int status;
    @SerializedName("statusStr")
    public String statusStr;
    @SerializedName("payTypeStr")
    public String payTypeStr;
}
