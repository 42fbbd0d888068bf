package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

public interface INoticeDialogPresnetner {

    void createNotice(Context mContext, String title, String webContent, String id, String downloadStatusName);

    /**
     * Takes separate click listeners for the install and cancel buttons.
     */
    void createInstallTip(Context mContext, String installTip, View.OnClickListener installListener, View.OnClickListener cancelListener);

    void show();

    void cancel();

    void dismiss();

}
