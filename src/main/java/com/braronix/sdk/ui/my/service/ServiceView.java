/*
 * Builds one row per customer-service contact taken from the logged-in user's info. Each row shows
 * a nickname, working hours and a QQ number, with a button that copies the number. Rows are
 * created only in the constructors, so a contact list that changes later is shown only by a newly
 * created view. A null or empty list leaves this layout with no children.
 */
package com.braronix.sdk.ui.my.service;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.entity.CustomerService;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import java.util.List;

/**
 * Service 内容
 */
public class ServiceView extends LinearLayout{
    public ServiceView(Context context) {
        super(context);
        init(context);
    }

    public ServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        initView(context);
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {


        // If getUserInfo() returned null, reading customerService here would throw a
        // NullPointerException during construction.
        List<CustomerService> customerService = UserManager.getInstance().getUserInfo().customerService;

        if(customerService != null && customerService.size() > 0){

            for (CustomerService service : customerService) {
                // Inflated detached and then appended, so rows appear in the same order as the
                // list.
                View inflate = LayoutInflater.from(context).inflate(MResource.getIdByName(getContext(), "layout", "braronix_layout_item_service"), null, false);
                addView(inflate);

                TextView nickNameView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "braronix_service_name_view"));
                TextView timeView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "braronix_work_time_view"));
                TextView qqView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "braronix_qq_view"));
                TextView copyView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "braronix_copy_view"));

                // The listener runs later, so it copies the text qqView shows at click time, which
                // is the service.qq value set below.
                copyView.setOnClickListener(OnClick.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager)  v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 创建普通字符型ClipData
                        ClipData mClipData = ClipData.newPlainText("copy qq", qqView.getText().toString());
                        // 将ClipData内容放到系统剪贴板里。
                        if (cm != null) {
                            cm.setPrimaryClip(mClipData);
                        }
                        Toast.makeText(v.getContext(), "已复制", Toast.LENGTH_SHORT).show();
                    }
                }));

                nickNameView.setText(service.nickname);
                // Wraps the hours in full-width parentheses, so "9:00-18:00" becomes
                // "（9:00-18:00）".
                timeView.setText(String.format("（%s）", service.time));
                qqView.setText(service.qq);
            }

        }

    }

}
