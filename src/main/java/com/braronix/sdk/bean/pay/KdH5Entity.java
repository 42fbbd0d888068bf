/*
 * Carries the same four keys as AlipayEntity. Its Jackson root name kdh5_param matches the key
 * PayBean reads it from, and unknown properties are ignored.
 */
package com.braronix.sdk.bean.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

@JsonRootName(value = "kdh5_param")
@JsonIgnoreProperties(ignoreUnknown = true)
public class KdH5Entity {
    @SerializedName(value = "prepay_id")
    public String prepayId;
    @SerializedName(value = "mweb_url")
    public String mwebUrl;
    @SerializedName(value = "trade_type")
    public String tradeType;
    @SerializedName(value = "referer")
    public String referer;
}
