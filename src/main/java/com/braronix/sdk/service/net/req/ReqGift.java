/*
 * Paged request with username and token plus page and pageSize, all held as strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqGift extends BaseRequset {
    public String username;
    public String token;
    public String page;
    public String pageSize;
}
