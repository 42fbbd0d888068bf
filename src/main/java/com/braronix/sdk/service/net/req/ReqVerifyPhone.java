/*
 * Request with username, token and a code, all plain strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqVerifyPhone extends BaseRequset {
    public String username;
    public String token;
    public String code;
}
