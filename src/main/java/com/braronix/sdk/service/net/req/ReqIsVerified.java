/*
 * Request whose only field of its own is the user token.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqIsVerified extends BaseRequset {
    public String token;
}
