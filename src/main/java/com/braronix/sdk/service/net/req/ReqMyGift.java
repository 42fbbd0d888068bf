/*
 * Paged request with username, token, a type string, page and pageSize.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqMyGift extends BaseRequset {
    public String username;
    public String token;
    public String type;
    public String page;
    public String pageSize;
}
