package com.elvano.bcore.base;

/**
 * 模块回调的结果码, 1 为成功
 */
public class BCoreCode {
    /** 工具模块请求失败(IP 信息, 商店评分) */
    public static final int TOOLS_IPINFO_FAILURE = -1;
}
