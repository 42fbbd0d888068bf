/*
 * Request naming a user by username and token, plus the gift id.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqGiftReceive extends BaseRequset {
    public String username;
    public String token;
    // 礼包id
    public String id;
}
