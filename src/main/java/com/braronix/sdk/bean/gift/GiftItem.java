/*
 * Holds one gift entry parsed from JSON, with each field bound to a server key through
 * SerializedName. The class has no logic, so any derived view, such as the remaining count from
 * total and used, is left to callers.
 */
package com.braronix.sdk.bean.gift;

import com.google.gson.annotations.SerializedName;

public class GiftItem {
    /**
     * This field has no SerializedName, so Gson binds it by the field name "id".
     */
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("name")
    public String name;

    @SerializedName("consume")
    public String consume;

    @SerializedName("consumeStr")
    public String consumeStr;

    @SerializedName("status")
    public String status;

    @SerializedName("total")
    public int total;

    @SerializedName("used")
    public int used;

    @SerializedName("percent")
    public String percent;

    @SerializedName("starttime")
    public String startTime;

    @SerializedName("endtime")
    public String endTime;

    @SerializedName("content")
    public String content;

    @SerializedName("description")
    public String description;

    @SerializedName("gameid")
    public String gameId;

    @SerializedName("mobileicon")
    public String iconUrl;

    @SerializedName("eligibility")
    public int eligibility;

}
