/*
 * Runs a registration form inside a fragment and acts as the view for a UserPresenter that
 * performs the actual registration. onCreateView must come first: it stores the fragment,
 * initViews then looks up the widgets and wires listeners, and initPresenter creates and attaches
 * the UserPresenter; onDestroy detaches it. The register button's enabled state is recomputed from
 * isFormValid whenever either field's text or the agreement checkbox changes. A click still
 * refuses to register until the agreement is checked.
 */
package com.braronix.sdk.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.RandomUnit;
import com.braronix.sdk.view.OnClick;

public class RegisterFragmentPresenter implements IRegisterFragmentPresenter, IViewContract.IUserView {

    private EditText usernameInput;
    private EditText passwordInput;
    private UserPresenter userPresenter;
    private CheckBox agreementCheckBox;
    private Button registerButton;
    private Fragment fragment;

    protected void initViews(View view) {
        usernameInput = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_register_et_username"));
        passwordInput = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_register_et_pwd"));
        // Fills the username with RandomUnit.getRandomString(6, 11); the username text watcher
        // then re-evaluates the register button.
        View randomName=view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_register_btn_getname"));
        randomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String randomString = RandomUnit.getRandomString(6, 11);
                usernameInput.setText(randomString);

            }
        });
        // getContext works here because onCreateView sets fragment before calling initViews.
        registerButton = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_btn_register"));
        registerButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // agreementCheckBox and userPresenter are both assigned later in setup, but before
                // any click can arrive. The check is needed because isFormValid ignores the
                // checkbox, so the button can be enabled while it is unchecked.
                if (!agreementCheckBox.isChecked()){
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                userPresenter.register(view.getContext(), usernameInput.getText().toString(), passwordInput.getText().toString());
            }
        }));
        // Must be looked up before bindListeners, which attaches its listener.
        agreementCheckBox=view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_cb"));
        bindListeners(fragment);
    }

    private void bindListeners(Fragment fragment) {
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Swaps the checkbox background to show its state, then re-evaluates the button.
                if (isChecked) {
                    agreementCheckBox.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "braronix_image_login_select"));
                } else {
                    agreementCheckBox.setBackgroundResource(MResource.getIdByName(fragment.getActivity(), "drawable", "braronix_image_login_noselect"));
                }
                registerButton.setEnabled(isFormValid());
            }
        });
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerButton.setEnabled(isFormValid());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Valid when the trimmed username is non-empty and the trimmed password is 6 to 15 characters
     * inclusive. For example, "  abc12 " trims to 5 characters and fails, "abc123" passes, and 16
     * characters fail.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(usernameInput.getText().toString().trim()) &&
                (passwordInput.getText().toString().trim().length() >= 6 &&
                        passwordInput.getText().toString().trim().length() <= 15);
    }

    protected void initPresenter() {
        userPresenter = new UserPresenter();
        // Attaching this object makes UserPresenter report back through showToast, close and the
        // loading callbacks below.
        userPresenter.attachView(this);
    }

    @Override
    public void close() {
        // Closes the whole host activity, not just the fragment.
        fragment.getActivity().finish();
    }

    @Override
    public void onCreateView(Fragment fragment, View v, Bundle savedInstanceState) {
        this.fragment = fragment;
        initViews(v);
        initPresenter();
    }


    @Override
    public void onDestroy() {
        userPresenter.detachView();
    }

    /**
     * Loading and error callbacks are empty, so UserPresenter's progress and error signals show
     * nothing on this screen.
     */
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

    @Override
    public void showToast(String content) {
        Toast.makeText(fragment.getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // Widget lookups and drawable ids resolve against the host activity.
        return fragment.getActivity();
    }
}
