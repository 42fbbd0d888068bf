/*
 * Generic response envelope that both Gson (through @SerializedName) and Jackson can fill; Jackson
 * skips unknown JSON keys, and data stays an untyped Object.
 */
package com.braronix.sdk.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

/**
 * 通用返回实体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseEntity {


    @SerializedName("code")
    public int code;


    @SerializedName("isPayPopup")
    public int isPayPopup;

    @SerializedName("isLoginPopup")
    public int isLoginPopup;

    @SerializedName("content")
    public String content;

    @SerializedName("is_login")
    public boolean islogin;//true已登录 false未登录

    @SerializedName("data")
    public Object data;


    @SerializedName("time")
    public String time;

    @SerializedName("msg")
    public String msg;

    public int offset, total;


}
