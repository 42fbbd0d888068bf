/*
 * Holds one gift record parsed by Gson, with each field tied to a server key.
 */
package com.braronix.sdk.bean.gift;

import com.google.gson.annotations.SerializedName;

public class MyGiftItem {
    /**
     * With no SerializedName, this is bound by the field name "id".
     */
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("gameid")
    public String gameId;

    @SerializedName("title")
    public String title;

    @SerializedName("consume")
    public String consume;

    /**
     * Unlike GiftItem, this record carries the gift code and an update time. It has no status,
     * percent or eligibility fields.
     */
    @SerializedName("code")
    public String code;

    @SerializedName("mobileicon")
    public String iconUrl;

    @SerializedName("content")
    public String content;

    @SerializedName("total")
    public int total;

    @SerializedName("used")
    public int used;

    @SerializedName("starttime")
    public String startTime;

    @SerializedName("endtime")
    public String endTime;

    @SerializedName("update_time")
    public String updateTime;

    @SerializedName("description")
    public String description;
}
