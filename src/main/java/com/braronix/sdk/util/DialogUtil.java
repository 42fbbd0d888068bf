/*
 * Keeps one shared loading dialog in static fields and shows, hides and tears it down for the
 * whole SDK. showLoading creates the dialog lazily through createLoadingDialog and reuses it until
 * it is dismissed and cleared. hideLoading clears only a dialog that is currently showing, while
 * recycle dismisses and clears all three dialog slots unconditionally.
 */
package com.braronix.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class DialogUtil {

    public static Dialog mainDialog;
    public static Dialog sideDialog;
    public static Dialog loadingDialog;

    public static TextView progressTip;

    // 创建加载条，使用时显示
    public static void createLoadingDialog(Context mContext) {
        // Style, layout and view id are looked up by name at runtime, so a missing resource yields
        // id 0 instead of a compile error. The back key and outside touches cannot close this
        // dialog.
        loadingDialog = new Dialog(mContext, MResource.getIdByName(mContext, "style", "braronix_style_customDialog"));
        View v = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "braronix_fragment_progress_dialog"), null);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setCanceledOnTouchOutside(false);
        progressTip = v.findViewById(MResource.getIdByName(mContext, "id", "braronix_id_progress_tv_tip"));
        loadingDialog.setContentView(v);

    }

    // 删除加载条
    public static void hideLoading() {
        // The reference is cleared only when the dialog was showing. A created but hidden dialog
        // stays cached and is reused by the next showLoading.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        }
    }

    // 回收
    public static void recycle() {
        // Dismisses and clears each non-null dialog whether or not it is showing, so the next
        // showLoading builds a fresh loading dialog.
        if (mainDialog != null) {
            mainDialog.dismiss();
            mainDialog.cancel();
            mainDialog = null;
        }

        if (sideDialog != null) {
            sideDialog.dismiss();
            sideDialog.cancel();
            sideDialog = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    // 显示加载条
    public static void showLoading(Context context) {
        if (loadingDialog == null) {
            createLoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    // 显示加载条
    public static void showLoading(Context context, String str) {
        if (loadingDialog == null) {
            createLoadingDialog(context);
        }

        // The tip text is updated only when the dialog is not already visible, so calling this
        // again while it is shown keeps the earlier text.
        if (!loadingDialog.isShowing()) {
            progressTip.setText(str);
            loadingDialog.show();
        }

    }


}
