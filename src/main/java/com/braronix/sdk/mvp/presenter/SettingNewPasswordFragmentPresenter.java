/*
 * Drives the set-new-password screen. onCreateView stores the fragment, binds the views and
 * attaches a new SettingNewPasswordPresenter with this object as its view. While the user types,
 * both fields enable the submit button only when the first value is a valid password and both
 * trimmed values are equal. Submitting sends both trimmed values to the presenter and, on a true
 * result, switches to the username login fragment. The view methods go through the stored
 * fragment, so onCreateView must run before them and before onDestroy detaches the presenter.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.ViewManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.ISettingNewPasswordFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.SettingNewPasswordPresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

/**
 *设置新密码
 */

public class SettingNewPasswordFragmentPresenter implements ISettingNewPasswordFragmentPresenter, IViewContract.IUserView {

    public final int countdownSeconds = 60;
    public EditText passwordInput, confirmPasswordInput;
    public TextView submitButton;
    public Fragment fragment;
    public SettingNewPasswordPresenter passwordPresenter;

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        fragment.getActivity().finish();
    }

    @Override
    public Context getContext() {
        // Null until onCreateView stores the fragment.
        return fragment.getActivity();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String message) {
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // Stored first, because getContext, showToast and close all go through this fragment.
        this.fragment = fragment;
        initViews(fragment, view);
        // The presenter is attached only after the views are bound, since its callbacks reach back
        // into this view.
        initPresenter();
    }

    @Override
    public void onDestroy() {
        // Assumes initPresenter has run; called before onCreateView, it throws on the null
        // presenter.
        passwordPresenter.detachView();
    }

    public final void initPresenter() {
        passwordPresenter = new SettingNewPasswordPresenter();
        passwordPresenter.attachView(this);
    }

    public final void initViews(Fragment fragment, View view) {
        // Ids are looked up by resource name at run time, so each name must exist among the app's
        // id resources.
        passwordInput = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_et"));
        confirmPasswordInput = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_et_resetting"));
        submitButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_btn"));
        TextView toLogin = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_btn_to_login"));
        ImageView back = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_back"));
        toLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view's context is cast to Activity to switch fragments.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the phone registration fragment rather than to whichever screen
                // came before.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.RegisterPhoneFragment");
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rechecked on every change to either field, since an edit to one can make the
                // pair match or stop matching.
                submitButton.setEnabled(passwordsMatch());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                submitButton.setEnabled(passwordsMatch());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改密码
                passwordPresenter.reSettingPassword(passwordInput.getText().toString().trim(),
                        confirmPasswordInput.getText().toString().trim(), new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean data) {
                                // On false nothing happens here and the screen stays open.
                                if (data) {
                                    ViewManager.startFragment((Activity) getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
                                }
                            }
                        });
            }
        }));
    }

    public final boolean passwordsMatch() {
        // Both values are trimmed before comparing, so "abc123 " and "abc123" count as equal. Only
        // the first field is validated, because an equal second field follows from it.
        return isPasswordValid() && passwordInput.getText().toString().trim()
                .equals(confirmPasswordInput.getText().toString().trim());
    }

    public final boolean isPasswordValid() {
        // The password rule itself is in CheckUtils.isPassword, which receives the trimmed input.
        return CheckUtils.isPassword(passwordInput.getText().toString().trim());
    }

}
