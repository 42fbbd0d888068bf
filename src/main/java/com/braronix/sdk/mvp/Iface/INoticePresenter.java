/*
 * Single request method whose outcome reaches the caller through an OnNoticeListener.
 */
package com.braronix.sdk.mvp.Iface;

import com.braronix.sdk.listener.OnNoticeListener;

public interface INoticePresenter {

    /**
     * 获取公告信息
     */
    void getNotice(OnNoticeListener listener);

}
