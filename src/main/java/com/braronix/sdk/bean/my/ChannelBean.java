/*
 * Gson fills these public fields from the JSON keys url and number; number stays a string.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

/**
 * 推广 APP 的下载信息
 */
public class ChannelBean {
    @SerializedName("url")
    public String url;

    /** 每天可领的代金券金额 */
    @SerializedName("number")
    public String number;

    public String getNumber() {
        return number;
    }
}
