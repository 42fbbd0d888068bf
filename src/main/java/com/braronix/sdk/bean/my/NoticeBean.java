/*
 * Gson fills these fields from the notice JSON. The ints default to 0, and itemList stays null
 * when the list key is missing.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 公告, type 为 3 时是版本更新公告
 */
public class NoticeBean {
    @SerializedName("type")
    public int type;

    /** 新版本下载地址 */
    @SerializedName("url")
    public String url;

    @SerializedName("status")
    public int status;

    @SerializedName("list")
    public List<NoticeItem> itemList;

    public int getStatus() {
        return status;
    }

    public List<NoticeItem> getItemList() {
        return itemList;
    }
}
