/*
 * Request with username, token, SMS code, phone and a checkToken, all strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqUnbindPhone extends BaseRequset {
    public String username;
    public String token; // 用户 token
    public String code; // 短信验证码
    public String phone; // 手机号
    public String checkToken; // 验证token
}
