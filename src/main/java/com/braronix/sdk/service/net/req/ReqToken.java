/*
 * Request with a token and a device string that defaults to "2".
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqToken extends BaseRequset {

    // 用户token
    public String token;
    // 登录设备
    public String device = "2";

}
