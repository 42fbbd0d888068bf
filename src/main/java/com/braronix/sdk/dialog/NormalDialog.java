/*
 * General two-button dialog with a toolbar title, a title, optional body text and caller-supplied
 * cancel and confirm labels. The constructor stores these and allows dismissal by back press or an
 * outside touch. initDialog calls initView, which fills the shared normal layout and can center
 * the title. Close and cancel only dismiss, while confirm calls the callback first and then
 * dismisses.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class NormalDialog extends BaseNothingDialog {
    /**
     * A boxed Boolean that is unboxed in initView, so a null passed to the constructor throws
     * there.
     */
    private Boolean mTitleViewCenter = false;
    private final String mToolbarTitle;
    private final String mTitle;
    private final String mContent;
    private final String mCancel;
    private final String mConfirm;
    /**
     * Kept as a field once initView assigns it; before initView runs it is null.
     */
    private TextView titleView;

    private final Callback mCallBack;

    public NormalDialog(Context context,
                        Boolean titleViewCenter,
                        String toolbarTitle,
                        String title,
                        String content,
                        String cancel,
                        String confirm,
                        Callback callBack) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mTitle = title;
        mContent = content;
        mCancel = cancel;
        mConfirm = confirm;
        mCallBack = callBack;

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(MResource.getIdByName(getBaseContext(), "layout", "braronix_layout_dialog_normal"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView toolbarTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        toolbarTitle.setText(mToolbarTitle);

        titleView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_title"));
        // Only used when centering. The layout must contain braronix_root as a LinearLayout,
        // because the lookup result is assigned to that type.
        LinearLayout root = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_root"));
        titleView.setText(mTitle);
        // Centering sets the root gravity to CENTER and drops the title's start margin, so the
        // layout margin does not push it off center. The cast holds only while the title's parent
        // is a LinearLayout.
        if (mTitleViewCenter) {
            root.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleView.getLayoutParams();
            lp.setMarginStart(0);
            titleView.setLayoutParams(lp);
        }
        ImageView close = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_close"));
        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        TextView contentView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));

        // Null or empty content leaves the body at the layout's visibility; it is never explicitly
        // hidden.
        if (!TextUtils.isEmpty(mContent)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(mContent);
        }
        TextView cancelView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_cancel"));
        cancelView.setText(mCancel);
        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirmView.setText(mConfirm);

        cancelView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        }));
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback must be non-null. It runs before dismiss, so it can still read
                // state from the open dialog.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    public interface Callback {
        void confirm();
    }
}
