/*
 * Builds the username and password login screen. onCreateView inflates a layout looked up by name,
 * gets a presenter from PresenterManager, hands it the fragment and view, and then wires the two
 * agreement links. Each link opens AgreementActivity for a result with request code 1001, passing
 * a title and a content key. onActivityResult sends every result to the presenter and then updates
 * the checkbox. The presenter field is set only in onCreateView, and onActivityResult and
 * onDestroy both use it.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.ILoginUserNameFragmentPresenter;
import com.braronix.sdk.util.MResource;

import java.util.Objects;

public class LoginUserNameFragment extends Fragment {

    private CheckBox mCheckBox;
    private ILoginUserNameFragmentPresenter mPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result, whatever its request or result code, before the
        // checkbox is touched.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            // Any other returned value unticks the box, so opening an agreement and coming back
            // with RESULT_OK can clear an earlier tick.
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resource ids are looked up by name at run time. requireNonNull fails at once if the
        // fragment has no activity.
        int layoutId = MResource.getIdByName(Objects.requireNonNull(getActivity()), "layout", "braronix_layout_fragment_usernamelogin_login");
        View view = inflater.inflate(layoutId, container, false);

        mPresenter = (ILoginUserNameFragmentPresenter) PresenterManager
                .getInstance(getActivity()).getPresenter("LoginUserNameFragmentPresenter");
        // The presenter receives the inflated view before the listeners below are attached.
        mPresenter.onCreateView(this, view, savedInstanceState);
        TextView tvUserAgreement = view.findViewById(MResource.getIdByName(
                Objects.requireNonNull(getActivity()), "id", "braronix_id_username_login_tv_protocol_youke")); //用户协议
        TextView tvPrivacy = view.findViewById(MResource.getIdByName(
                getActivity(), "id", "braronix_id_username_login_tv_privacy_youke")); //隐私协议

        // This checkbox is the one that onActivityResult ticks or clears.
        mCheckBox = view.findViewById(MResource.getIdByName(
                getActivity(), "id", "braronix_id_usernamelogin_iv_autologin"));
        // 用户协议
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "星禾用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Starting from the fragment rather than the activity sends the answer to this
                // fragment's onActivityResult.
                startActivityForResult(intent,1001);
            }
        });

        // 隐私协议
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "隐私协议");
                intent.putExtra("content", "privacy_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                startActivityForResult(intent,1001);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the superclass tears down the fragment.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
