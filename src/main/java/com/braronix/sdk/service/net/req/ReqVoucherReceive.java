/*
 * Request naming a user by username and token, plus the voucher id.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqVoucherReceive extends BaseRequset {
    public String username;
    public String token;
    // 礼券id
    public String id;
}
