/*
 * Paged request with username, token, type and month strings, with the same paging fields as
 * ReqListBase but without extending it.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqOrder extends BaseRequset {
    // 用户登录名
    public String username;
    // 用户登录token
    public String token;
    public String type;
    public String month;
    // 当前页
    public String page;
    // 每页大小
    public String pageSize;
}
