/*
 * Request with mobile number, action, captcha and random code, all strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqSendSms extends BaseRequset {
    public String mobile;
    public String action;
    public String captcha;
    public String random;

}
