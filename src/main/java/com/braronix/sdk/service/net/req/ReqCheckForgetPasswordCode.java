/*
 * Request with a user ID, phone and code, where userId is written under the key user_id.
 */
package com.braronix.sdk.service.net.req;

import com.google.gson.annotations.SerializedName;
import com.braronix.sdk.entity.BaseRequset;

public class ReqCheckForgetPasswordCode extends BaseRequset {
    @SerializedName("user_id")
    public String userId;
    public String phone;
    public String code;


}
