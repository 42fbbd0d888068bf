/*
 * Request with username, token, captcha and random code, but no phone number.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqUnbindPhoneCode extends BaseRequset {
    public String username;
    // 验证码
    public String captcha;
    // 用户 token
    public String token;
    // 随机码
    public String random;
}
