/*
 * Request carrying username, user token and SMS verification code as plain strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqCheckUnbindPhoneCode extends BaseRequset {

    public String username;
    public String token; // 用户 token
    public String code; // 短信验证码
}
