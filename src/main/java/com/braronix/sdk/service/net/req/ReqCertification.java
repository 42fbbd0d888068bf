/*
 * Request pairing the user's username and token with a real name and an ID card number.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqCertification extends BaseRequset {

    // 用户名
    public String username;
    //用户token
    public String token;
    // 真实姓名
    public String realname;
    //身份证号
    public String idcard;

}
