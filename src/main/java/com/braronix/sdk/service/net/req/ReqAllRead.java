/*
 * Request carrying only a token of its own, which is written under the key token.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqAllRead extends BaseRequset {
    @SerializedName("token")
    public String token;
}
