/*
 * Request naming one order by orderId, written as orderid, alongside username, token and a type
 * string.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqOrderInfo extends BaseRequset {

    public String username; // 用户登录名
    public String token; // 用户登录token
    public String type;
    @SerializedName("orderid")
    public String orderId;

}
