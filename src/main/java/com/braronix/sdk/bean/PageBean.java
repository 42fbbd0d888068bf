/*
 * One page of a list reply: its items and the last page number.
 */
package com.braronix.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageBean<T> {

    @SerializedName("last_page")
    public int lastPage;
    public List<T> data;
}
