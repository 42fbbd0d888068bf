/*
 * Asks the user to confirm leaving the game, showing the current username with cancel and confirm
 * buttons. Confirm runs the Callback and then dismisses, and cancel only dismisses. It repeats the
 * window setup of BaseNothingDialog as a standalone Dialog, but unlike that class it can be
 * dismissed with back or a touch outside. The view is inflated and wired once in onCreate(), and
 * show() displays it only over an Activity that is not finishing.
 */
package com.braronix.sdk.mvp.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.view.OnClick;

public class ExitGameDialog extends Dialog {
    public final Context context;
    public final Callback callback;
    public View mContentView;

    public ExitGameDialog(Context context, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;

        // Back and outside touches dismiss the dialog without calling the callback.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Passing the application context throws IllegalArgumentException. The check runs after
        // both fields are already set.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("ExitGameDialog of Context can't be ApplicationContext!!!");
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Needs mContentView, so it works only after onCreate() has inflated the layout.
     */
    public final void initViews() {
        TextView username = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_username"));
        username.setText(UserManager.getInstance().getUsername(getContext()));
        TextView cancel = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_cancel"));
        TextView confirm = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));
        cancel.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirm.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), so it still sees the dialog as showing.
                callback.confirm();
                dismiss();
            }
        }));
    }

    public View getContentView() {
        return LayoutInflater.from(context)
                .inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_exit_game"), null);
    }

    public void initDialog() {
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exception while inflating or wiring the views is logged and swallowed, which leaves
        // only what was set up before the failure.
        try {
            mContentView = getContentView();
            setContentView(mContentView);
            initDialog();
        } catch (Exception e) {
            MgLog.msg(e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        // The window attributes below are applied even when the show itself is skipped.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            super.show();
        }
        if (getWindow() != null) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.alpha = 1.0f;
            layoutParams.dimAmount = 0.5f;
            getWindow().setAttributes(layoutParams);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    public interface Callback {
        void confirm();
    }
}
