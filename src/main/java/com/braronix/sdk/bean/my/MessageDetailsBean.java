/*
 * Maps one message record from JSON. Its keys and types match MessageItem field for field, so a
 * change to the server format must be made in both classes.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class MessageDetailsBean {

    @SerializedName("id")
    public int id;

    @SerializedName("is_show")
    public int isShow;

    @SerializedName("type_id")
    public int typeId;

    @SerializedName("member_id")
    public int memberId;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("create_time")
    public String createTime;

    @SerializedName("update_time")
    public String updateTime;

}
