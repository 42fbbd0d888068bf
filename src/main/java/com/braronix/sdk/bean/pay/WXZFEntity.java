/*
 * Carries the same four keys as the other channel blocks. PayBean reads it from both wxpaysm_param
 * and kdsm_param, while the Jackson root name is wxpaysm_param.
 */
package com.braronix.sdk.bean.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

@JsonRootName(value = "wxpaysm_param")
@JsonIgnoreProperties(ignoreUnknown = true)
public class WXZFEntity {
    @SerializedName(value = "prepay_id")
    public String prepayId;

    @SerializedName(value = "mweb_url")
    public String mwebUrl;

    @SerializedName(value = "trade_type")
    public String tradeType;

    @SerializedName(value = "referer")
    public String referer;
}
