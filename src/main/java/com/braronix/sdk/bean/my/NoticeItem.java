/*
 * One notice entry, which Gson fills from the id, title and content keys.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class NoticeItem {
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;
}
