/*
 * Request holding username, user token, SMS code and phone number, plus a type string.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqBindPhone extends BaseRequset {
    // 用户名
    public String username;
    // 用户token
    public String token;
    // 验证码
    public String code;
    // 手机号
    public String phone;
    public String type;
}
