/*
 * Request naming one order by token and orderId, which is written as orderid.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqQueryOrder extends BaseRequset {
    public String token;
    @SerializedName("orderid")
    public String orderId;
}
