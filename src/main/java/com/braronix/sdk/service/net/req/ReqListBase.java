/*
 * Shared paging shape with user identity plus current page and page size, both held as strings.
 */
package com.braronix.sdk.service.net.req;

import com.braronix.sdk.entity.BaseRequset;

public class ReqListBase extends BaseRequset {
    // 用户名
    public String username;
    // 用户token
    public String token;
    // 当前页
    public String page;
    // 每页大小
    public String pageSize;
}
