/*
 * Carries the same four keys as the other channel blocks, but has no Jackson annotations. PayBean
 * reads it from xzzfbzf_param.
 */
package com.braronix.sdk.bean.pay;

import com.google.gson.annotations.SerializedName;

public class XJZFBZFEntity {
    @SerializedName(value = "prepay_id")
    public String prepayId;
    @SerializedName(value = "mweb_url")
    public String mwebUrl;
    @SerializedName(value = "trade_type")
    public String tradeType;
    @SerializedName(value = "referer")
    public String referer;
}
