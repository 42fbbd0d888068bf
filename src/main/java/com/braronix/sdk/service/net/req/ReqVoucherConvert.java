/*
 * Request with username, token and a code string.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqVoucherConvert extends BaseRequset {
    public String username;
    public String token;
    public String code;
}
