/*
 * Shows a fixed-width consent popup for the user agreement and privacy policy and records the
 * answer. Consent is stored as the int "agree" in the private preferences file
 * "braronix_AGREEMENT_QINGFENG", and isLoadAgreementStatus reads it back. That check only happens
 * when the config value "isAgreement" is "true"; otherwise consent counts as not required. The
 * OnAgreementClick callback fires whenever consent is found or not required. Set it before calling
 * show, which displays the popup only while consent is still missing.
 */
package com.braronix.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braronix.sdk.dialog.NormalDialog;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.utils.DisplayUtil;
import com.braronix.sdk.utils.FileUtil;
import com.braronix.sdk.utils.Util;

/**
 * 用户协议和隐私协议的弹窗
 */
public class PopupWindowAgreement extends PopupWindow {

    /**
     * Kept for the preference and config lookups made after construction.
     */
    private Context context;

    public PopupWindowAgreement(final Context context) {
        super();
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(MResource.getIdByName(context, "layout", "braronix_layout_dialog_agreement_policy"), null);
        setContentView(contentView);

        //设置window的宽高
        int width = DisplayUtil.dip2px(context, 320);
        // 320 dp is converted to pixels, so the popup keeps the same physical width at any screen
        // density.
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvPolice = contentView.findViewById(MResource.getIdByName(context, "id", "braronix_id_tv_policy_text"));
        String text = Util.getContextString(context, "braronix_string_login_police_hint");

        // If the hint string is missing or empty, the text view keeps its layout defaults.
        // Otherwise the string is rendered as HTML inside a fixed 150 dp box that scrolls.
        if (!TextUtils.isEmpty(text)) {
            tvPolice.setVisibility(View.VISIBLE);
            tvPolice.setText(Html.fromHtml(text));
            tvPolice.setMovementMethod(new ScrollingMovementMethod());
            tvPolice.setHeight(DisplayUtil.dip2px(context, 150));
        }

        contentView.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_deny_bt"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Denying asks for confirmation first, and only the confirm button ends
                        // the process. This handler does not dismiss the popup.
                        NormalDialog dialog = new NormalDialog(context, true, "提示", "拒绝同意用户协议和隐私政策,将退出游戏,请问是否继续？",
                                "", "取消", "确认", new NormalDialog.Callback() {
                            @Override
                            public void confirm() {
                                //确认后退出游戏
                                System.exit(0);
                            }
                        });
                        dialog.show();
                    }
                });

        contentView.findViewById(MResource.getIdByName(context, "id", "dialog_agreement_policy_agree_bt"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //同意
                        SharedPreferences preferences = context.getSharedPreferences("braronix_AGREEMENT_QINGFENG", Context.MODE_PRIVATE);
                        SharedPreferences.Editor edit = preferences.edit();
                        // apply writes in the background. Storing 1 satisfies the
                        // greater-than-zero test in isLoadAgreementStatus on later runs.
                        edit.putInt("agree", 1).apply();
                        // The callback runs before the popup is dismissed.
                        if (onAgreementClick != null)
                            onAgreementClick.onClick();

                        // The agree button is the only place in this class that dismisses the
                        // popup.
                        dismiss();
                    }
                });

        //用户协议
        contentView.findViewById(MResource.getIdByName(context, "id", "braronix_id_agreement_policy_tv1"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "星禾用户协议");
                        intent.putExtra("content", "user_agreement");
                        intent.setClass(context, AgreementActivity.class);
                        // This is a plain startActivity with the popup's context, not a request
                        // for a result, so nothing here reacts when the agreement screen closes.
                        context.startActivity(intent);
                    }
                });

        //隐私协议
        contentView.findViewById(MResource.getIdByName(context, "id", "braronix_id_agreemnt_policy_tv3"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "隐私协议");
                        intent.putExtra("content", "privacy_agreement");
                        intent.setClass(context, AgreementActivity.class);
                        context.startActivity(intent);
                    }
                });

        // The popup is neither focusable nor closed by outside touches, so tapping around it
        // leaves it showing.
        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * 判断当前是否已经同意隐私协议
     */
    public boolean isLoadAgreementStatus() {
        // Returns true and fires the callback in two cases. The first is when consent is not
        // required, meaning any config value other than "true", including a missing one. The
        // second is when the stored "agree" value is positive. Example: with "isAgreement" set to
        // "true" and nothing stored, getInt returns 0, nothing fires and the result is false.
        if (TextUtils.equals(FileUtil.getConfigValue(context, "isAgreement"), "true")) {
            //从SharedPreferences读取是否同意隐私协议
            SharedPreferences sp = context.getSharedPreferences("braronix_AGREEMENT_QINGFENG", Context.MODE_PRIVATE);

            //已经同意过隐私协议
            if (sp.getInt("agree", 0) > 0) {
                if (null != onAgreementClick) {
                    onAgreementClick.onClick();
                }
                return true;
            }
        } else {
            //不需要展示隐私弹窗，直接返回
            if (null != onAgreementClick) {
                onAgreementClick.onClick();
            }
            return true;
        }
        return false;
    }

    /**
     * Stays null until setOnAgreementClick runs, so earlier status checks fire nothing.
     */
    private OnAgreementClick onAgreementClick;

    public void setOnAgreementClick(OnAgreementClick onAgreementClick) {
        // Because the status is checked here, a user who has already consented gets the callback
        // as soon as it is set. It fires again if show is called afterwards.
        this.onAgreementClick = onAgreementClick;
        //如果已经同意 直接触发回调
        isLoadAgreementStatus();
    }

    public void show(final View view) {
        if (!isLoadAgreementStatus()) {
            // When consent is missing, the popup appears centred on the anchor's window 500 ms
            // later, on the looper of the thread that called show.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PopupWindowAgreement.this.showAtLocation(view, Gravity.CENTER, 0, 0);

                }
            }, 500);
        }
    }
}
