/*
 * Request with username (written as user_name), token, amount, payType (written as paytype) and
 * accountType.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformMoney extends BaseRequset {
    @SerializedName("user_name")
    public String username;
    public String token;
    public String amount;
    @SerializedName("paytype")
    public String payType;
    public String accountType;
}
