/*
 * Request carrying a captcha, its random code and the user token, with no phone field.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendDevicesChangeBindSms extends BaseRequset {
    // 验证码
    public String captcha;
    // 用户token
    public String token;
    // 随机码
    public String random;
}
