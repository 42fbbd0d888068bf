/*
 * Base dialog with no title, a transparent background and no cancelling by back or an outside
 * touch. onCreate sets the subclass's getContentView as content, then runs initDialog, printing
 * and logging any exception instead of throwing it. The constructor rejects the application
 * context, and show dims the screen behind the dialog and asks for the soft keyboard.
 */
package com.braronix.sdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.braronix.sdk.util.MgLog;

public abstract class BaseNothingDialog extends Dialog {

    public Context mContext;
    public View mContentView;

    public BaseNothingDialog(Context context) {
        super(context);
        // Throws IllegalArgumentException when given the application context itself.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不要title
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /***
     * 设置ContentView之后调用，目前无操作
     */
    public final void initContentView() {
    }

    /***
     * 初始化dialog
     * 子类重写
     */
    public abstract void initDialog();

    /***
     * 获取ContentView，子类复写
     *
     * @return View ContentView
     */
    public abstract View getContentView();

    public Context getBaseContext() {
        return this.mContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initContentView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The dialog is shown only for an Activity context that is not finishing, but the window
        // settings below are applied either way. A dimAmount of 0.5 dims the content behind by
        // half, and the cleared flags let the window take focus and input-method focus so the
        // keyboard can appear.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 0.5f;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // 展示输入法
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

}
