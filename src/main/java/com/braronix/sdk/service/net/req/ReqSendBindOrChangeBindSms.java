/*
 * Request with phone, captcha, random code and user token, plus a type string.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendBindOrChangeBindSms extends BaseRequset {
    // 手机号
    public String phone;
    // 验证码
    public String captcha;
    // 用户token
    public String token;
    // 随机码
    public String random;
    public String type;
}
