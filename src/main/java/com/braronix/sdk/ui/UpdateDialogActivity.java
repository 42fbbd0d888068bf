/*
 * Activity shell whose screen logic lives in the presenter fetched by name from PresenterManager.
 * onCreate sets the layout found through MResource before it passes itself and the saved state to
 * onPCreate.
 */
package com.braronix.sdk.ui;

import android.os.Bundle;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IUpdateDialogActivityPrsenter;
import com.braronix.sdk.util.MResource;

/**
 * 新版本下载列表(弹窗样式), 列出 DownloadControl 的下载队列及进度
 */
public class UpdateDialogActivity extends BaseActivity {
    IUpdateDialogActivityPrsenter mUpdatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MResource.getIdByName(this, "layout", "braronix_layout_activity_update_dialog"));
        mUpdatePresenter = (IUpdateDialogActivityPrsenter) PresenterManager.getInstance(this).getPresenter("UpdateDialogActivityPresenter");
        mUpdatePresenter.onPCreate(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy, the reverse of the setup order in
        // onCreate.
        mUpdatePresenter.onPDestroy();
        super.onDestroy();
    }
}
