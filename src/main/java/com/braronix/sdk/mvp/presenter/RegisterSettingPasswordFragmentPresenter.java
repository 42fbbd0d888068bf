/*
 * Drives the password step of phone registration. The register button is enabled only when the
 * password passes CheckUtils.isPassword, both fields match after trimming and the agreement box is
 * ticked. A tap on that button sends the phone and code that the phone screen stored in
 * Constants.PHONE and Constants.VERIFY, along with the confirmed password, through a
 * RegisterPhonePresenter. onCreateView wires the views before it creates and attaches the
 * presenter, and onDestroy detaches it.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.util.MResource;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * Also serves as the view for RegisterPhonePresenter, so register results come back through
 * showToast and close, both of which use the stored fragment's activity.
 */
public class RegisterSettingPasswordFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    public EditText passwordInput, confirmPasswordInput;
    public TextView registerButton;
    public CheckBox agreeCheckBox;
    public Fragment fragment;
    public RegisterPhonePresenter registerPresenter;


    public RegisterSettingPasswordFragmentPresenter() {
    }

    public final void initPresenter() {
        registerPresenter = new RegisterPhonePresenter();
        registerPresenter.attachView(this);
    }

    /**
     * Each listener ends by recomputing isFormValid, so the button state follows every edit and
     * every checkbox change.
     */
    public final void initViews(Fragment fragment, View root) {
        passwordInput = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_setting_password_et_password"));
        confirmPasswordInput = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_setting_password_et_resetting"));
        registerButton = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_setting_password_btn_login"));
        TextView backToRegister = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_setting_password_btn_to_login"));
        ImageView backToSendSms = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_setting_password_back"));
        agreeCheckBox = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_phone_register_cb"));
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    agreeCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    agreeCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }
                registerButton.setEnabled(isFormValid());
            }
        });

        backToSendSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both navigation buttons pass the target fragment's class name to ViewManager,
                // casting the button's context to an Activity.
                ViewManager.startFragment((Activity) view.getContext(), "com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });
        backToRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewManager.startFragment((Activity) view.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Editing either field re-runs the full check, so a later change to the first
                // field disables the button until the confirmation matches again.
                registerButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                registerButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Taps are throttled for Constants.INTERVAL_CLICK seconds, so a burst sends one register
        // request. The confirmation field is sent, and it equals the first field whenever
        // isFormValid has enabled the button.
        RxView.clicks(registerButton)
                .throttleFirst(Constants.INTERVAL_CLICK, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // 注册
                        registerPresenter.register(Constants.PHONE, confirmPasswordInput.getText().toString().trim(), Constants.VERIFY);
                    }
                });
    }

    public final boolean isPasswordValid() {
        return CheckUtils.isPassword(passwordInput.getText().toString().trim());
    }

    /**
     * Example: " abc123" and "abc123" match after trimming and pass if CheckUtils.isPassword
     * accepts them and the box is ticked; "abc123" against "abc124" fails on the match.
     */
    public final boolean isFormValid() {
        return isPasswordValid() &&
                passwordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim()) &&
                agreeCheckBox.isChecked();
    }

    /**
     * Storing the fragment first matters because getContext, used by the checkbox listener, reads
     * the activity from it.
     */
    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        this.fragment = fragment;
        initViews(fragment, view);
        initPresenter();
    }

    // 此界面暂无loading，所以其相关内容可以舍去
    @Override
    public void showLoading() {
    }
    @Override
    public void showLoading(String msg) {
    }
    @Override
    public void hideLoading() {
    }

    @Override
    public void showErr() {
    }

    // 调用框架的toast展示内容
    @Override
    public void showToast(String text) {
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        fragment.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 协议页返回: 同意则勾选, 不同意则取消勾选
        if (resultCode == Activity.RESULT_OK) {
            // "confirm".equals returns false for a missing extra, so only that exact value ticks
            // the box; a change of state re-runs the checkbox listener and updates the register
            // button.
            agreeCheckBox.setChecked("confirm".equals(data.getStringExtra("result")));
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    /**
     * Only the presenter is detached, since this screen starts no timer.
     */
    @Override
    public void onDestroy() {
        registerPresenter.detachView();
    }
}
