/*
 * Announcement dialog that renders its content as HTML in a WebView and offers a single confirm
 * button. The constructor disables back-press and outside-touch cancelling, so in the code here
 * the only way to close it is confirm, which runs the callback and then dismisses. getContentView
 * inflates the notice layout, and initDialog calls initView to fill it.
 */
package com.braronix.sdk.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronix.sdk.base.BaseNothingDialog;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 * 公告Dialog
 * 此Dialog无关闭按钮
 */
public class NoticeDialog extends BaseNothingDialog {
    private final String mToolbarTitle;
    /**
     * Not final, unlike the other fields, but the constructor is the only place that assigns it.
     */
    private String mContent;
    private final String mConfirm;
    private Boolean mTitleViewCenter = false;

    private final Callback mCallBack;

    public NoticeDialog(Context context, Boolean titleViewCenter, String toolbarTitle, String content, String confirm, Callback callBack) {
        super(context);
        mTitleViewCenter = titleViewCenter;
        mToolbarTitle = toolbarTitle;
        mContent = content;
        mConfirm = confirm;
        mCallBack = callBack;
        setCancelable(false);//禁止返回
        setCanceledOnTouchOutside(false);//禁止点击外部
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(getBaseContext()).inflate(MResource.getIdByName(getBaseContext(), "layout", "braronix_layout_dialog_notice"), null);
    }

    @Override
    public void initDialog() {
        initView();
    }

    private void initView() {
        TextView toolbarTitle = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_toolbar_title"));
        toolbarTitle.setText(mToolbarTitle);

        LinearLayout root = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_root"));

        // In the notice layout this id is a WebView. The normal layout uses the same id name for a
        // TextView, and each layout resolves it separately.
        WebView content = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_content"));
        // With null or empty content nothing is loaded and the WebView keeps the layout's
        // visibility.
        if (!TextUtils.isEmpty(mContent)) {
            content.setVisibility(View.VISIBLE);
            // The null base URL leaves relative links and resources in the markup with nothing to
            // resolve against. The content is loaded as UTF-8 text/html, and no history URL is
            // recorded.
            content.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
        }

        TextView confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_normal_confirm"));
        confirmView.setText(mConfirm);
        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback must be non-null. Because cancelling is disabled, this handler is
                // the one path that dismisses the dialog.
                mCallBack.confirm();
                dismiss();
            }
        }));
    }

    public interface Callback {
        void confirm();
    }
}
