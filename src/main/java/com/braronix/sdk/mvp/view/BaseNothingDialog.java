/*
 * Base for untitled, transparent dialogs that back and outside touches cannot dismiss. Subclasses
 * supply the view in getContentView() and wire it in initDialog(), and onCreate() calls both once.
 * show() displays the dialog only over a live Activity, then dims the screen behind it by half and
 * lets the soft keyboard appear.
 */
package com.braronix.sdk.mvp.view;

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
    public Context context;
    public View mContentView;

    /**
     * The context must not be the application context, and passing it throws
     * IllegalArgumentException.
     */
    public BaseNothingDialog(Context context) {
        super(context);
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // A fully transparent window, so only the content view's own background shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void setupContentView() {
        if (mContentView == null) {
            return;
        }
    }

    public Context getBaseContext() {
        return context;
    }

    public abstract View getContentView();

    public abstract void initDialog();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the subclass hooks is logged and swallowed, so a failing initDialog()
        // leaves the dialog with whatever was set up before the failure.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            setupContentView();
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // Showing is skipped when the context is not an Activity or is finishing. The window
        // settings below are applied either way.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 0.5f;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Clearing these flags lets the window take focus and work with the input method, so a
            // text field in it can bring up the keyboard.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }
}
