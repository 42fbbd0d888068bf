/*
 * Request with phone, captcha and random code, and it carries no token.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendForgetPasswordSms extends BaseRequset {
    public String phone;
    public String captcha;
    public String random;

}
