/*
 * Gson-mapped SDK update result.
 */
package com.braronix.sdk.entity;

import com.google.gson.annotations.SerializedName;

public class UpdateSDKEntity {
    @SerializedName("status")
    public boolean status;
    @SerializedName("num")
    public int num;
    /**
     * Gson fills this from the JSON key filename, not url.
     */
    @SerializedName("filename")
    public String url;
}
