package com.braronix.sdk.listener;

/**
 * 公告查询的监听(INoticePresenter.getNotice 的参数)
 */
public interface OnNoticeListener {
}
