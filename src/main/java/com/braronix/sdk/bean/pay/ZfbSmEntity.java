/*
 * Carries the same four keys as the other channel blocks. Its Jackson root name zfbsmzf_param
 * matches the key PayBean reads it from, and unknown properties are ignored.
 */
package com.braronix.sdk.bean.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

@JsonRootName(value = "zfbsmzf_param")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ZfbSmEntity {
    @SerializedName(value = "prepay_id")
    public String prepayId;

    @SerializedName(value = "mweb_url")
    public String mwebUrl;

    @SerializedName(value = "trade_type")
    public String tradeType;

    @SerializedName(value = "referer")
    public String referer;
}
