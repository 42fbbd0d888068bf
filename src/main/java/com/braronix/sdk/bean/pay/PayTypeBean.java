/*
 * Names a pay method. Its keys and fields are the same as those of PayTypeEntity.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayTypeBean {

    @SerializedName("payname")
    public String payName;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("id")
    public int typeId;
}
