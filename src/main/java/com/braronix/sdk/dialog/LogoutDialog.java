/*
 * Logout confirmation that shows the current username, read from the UserManager singleton. Cancel
 * only closes the dialog, while confirm calls the callback and then closes it. The dialog itself
 * performs no logout step.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class LogoutDialog extends BaseNothingDialog {
    private final Callback mCallBack;

    public LogoutDialog(Context context, Callback callBack) {
        super(context);
        mCallBack = callBack;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // Inflates with mContext from the base class, where the copy and normal dialogs call
        // getBaseContext().
        return LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_logout"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView usernameView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_username"));
        // The username is fetched each time initView runs, using this dialog's context, so it
        // reflects the value stored at that moment.
        usernameView.setText(UserManager.getInstance().getUsername(getContext()));

        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_cancel"));
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_confirm"));

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback runs while the dialog is still showing and must be non-null;
                // dismissal follows it.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    public interface Callback {
        void confirm();
    }
}
