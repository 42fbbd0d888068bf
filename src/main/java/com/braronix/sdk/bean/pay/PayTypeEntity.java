/*
 * Parsed inside PayInfoBean's pay_type list, it maps payname, paytype and id to the same fields as
 * PayTypeBean.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class PayTypeEntity {

    @SerializedName("payname")
    public String payName;

    @SerializedName("paytype")
    public String payType;

    @SerializedName("id")
    public int typeId;
}
