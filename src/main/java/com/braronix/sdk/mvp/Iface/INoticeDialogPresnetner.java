package com.braronix.sdk.mvp.Iface;

import android.content.Context;
import android.view.View;

public interface INoticeDialogPresnetner {

    void createNotice(Context mContext, String internalVersion, String title, String describe, String constantUpdate);

    /**
     * Takes separate click listeners for the start-game and quit-game actions.
     */
    void createInstallTip(Context mContext, String installTip, View.OnClickListener startGameListener, View.OnClickListener quitGameListener);

    void show();

    void cancel();

    void dismiss();

}
