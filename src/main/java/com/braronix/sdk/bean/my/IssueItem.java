/*
 * Pairs an id and a title with answer text, each bound to the JSON key of the same name.
 */
package com.braronix.sdk.bean.my;

import com.google.gson.annotations.SerializedName;

public class IssueItem {

    @SerializedName("id")
    public int id;

    @SerializedName("title")
    public String title;

    @SerializedName("answer")
    public String answer;
}
