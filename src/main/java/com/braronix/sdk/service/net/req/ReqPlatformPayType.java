/*
 * Request carrying only username and token as its own fields.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqPlatformPayType extends BaseRequset {
    public String username;
    public String token;
}
