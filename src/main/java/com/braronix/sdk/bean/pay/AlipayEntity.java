/*
 * Holds one payment channel's block: prepay id, mweb URL, trade type and referer. Gson maps them
 * through SerializedName, while the Jackson annotations set the root name to alipayParam and skip
 * unknown keys.
 */
package com.braronix.sdk.bean.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.google.gson.annotations.SerializedName;

@JsonRootName(value = "alipayParam")
@JsonIgnoreProperties(ignoreUnknown = true)
public class AlipayEntity {

    @SerializedName(value = "prepay_id")
    public String prepayId;

    @SerializedName(value = "mweb_url")
    public String mwebUrl;

    @SerializedName(value = "trade_type")
    public String tradeType;

    @SerializedName(value = "referer")
    public String referer;
}
