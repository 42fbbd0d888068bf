/*
 * Notice entry mapped by Gson: title, content, image URL and an integer creation time.
 */
package com.braronix.sdk.bean.account;

import com.google.gson.annotations.SerializedName;

public class NotifyEntity {
    @SerializedName("content")
    public String content;
    @SerializedName("create_time")
    public int createTime;
    @SerializedName("img_url")
    public String imgUrl;
    @SerializedName("title")
    public String title;

}
