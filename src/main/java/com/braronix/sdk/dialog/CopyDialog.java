/*
 * Confirm-style dialog that shows a title and an optional body and, on confirm, copies the body
 * text to the system clipboard. The constructor stores the labels and the callback and allows
 * dismissal by back press or an outside touch. getContentView inflates the shared normal-dialog
 * layout, and initDialog hands off to initView, which wires the views inside it. Close, cancel and
 * confirm all dismiss the dialog, but only confirm writes the clipboard and calls the callback.
 */
package com.braronix.sdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CopyDialog extends BaseNothingDialog {
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;

    private final Callback mCallBack;

    public CopyDialog(Context context, String toolbarTitle, String title, String content, String confirm, Callback callBack) {
        super(context);
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callBack;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        // Inflates the same layout name as NormalDialog, so every view id looked up below must
        // exist in that layout.
        return LayoutInflater.from(getBaseContext()).inflate(MResource.getIdByName(getBaseContext(), "layout", "braronix_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        // mContentView comes from the base class and is dereferenced without a check, so it must
        // already hold the inflated layout here.
        TextView toolbarTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        toolbarTitle.setText(mToolbarTitle);

        TextView titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_title"));
        titleView.setText(mTitle);
        ImageView close = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));

        // Visibility is only ever set to VISIBLE. With null or empty content the view keeps the
        // layout's visibility and text, and confirm then copies that text.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }
        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_cancel"));
        // The cancel label is fixed here, whereas NormalDialog takes its cancel label as a
        // constructor argument.
        cancelView.setText("取消");
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirmView.setText(mConfirm);

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is built from what the TextView shows, not from mContent. For content
                // "ABC123" that means "ABC123" is copied; for empty content it is the layout's
                // default text.
                ClipData clip = ClipData.newPlainText("copy gift code", contentView.getText().toString());
                // If no clipboard service is returned, the copy is skipped, but the callback and
                // dismissal still run.
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                // The callback is invoked without a null check, so it must be non-null. It runs
                // after the copy and before the dialog closes.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    /**
     * Gets only a signal and no copied text; the receiver knows the content it passed in.
     */
    public interface Callback {
        void confirm();
    }
}
