/*
 * Dialog with a single confirm button from the shake layout that calls the callback and then
 * closes. It can be dismissed by back press or an outside touch, and the constructor-supplied
 * callback is exposed as a public final field.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class ShakeDialog extends BaseNothingDialog {
    public final Callback callback;
    public Boolean titleViewCenter = false;

    public ShakeDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(
                MResource.getIdByName(mContext, "layout", "braronix_layout_dialog_shake"), null);
    }

    @Override
    public void initDialog() {
        initConfirm();
    }

    /**
     * Public and final, and it reads mContentView, so it only works once the layout is inflated.
     * Calling it again replaces the button's listener instead of adding another.
     */
    public final void initConfirm() {
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_btn_left_confirm"));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback first, then dismiss; the callback must be non-null.
                callback.confirm();
                dismiss();
            }
        }));
    }

    public interface Callback {
        void confirm();
    }
}
