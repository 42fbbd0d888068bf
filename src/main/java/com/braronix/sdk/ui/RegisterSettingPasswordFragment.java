/*
 * Runs the password-setting step of registration. It inflates its layout and binds the presenter
 * registered as "RegisterSettingPasswordFragmentPresenter", using the same interface as phone
 * registration. It then wires the two agreement links to AgreementActivity with request code 1001.
 * Every activity result goes straight to the presenter, and no checkbox is handled in this class.
 * The root view consumes all touches, so they are not passed on to views behind the fragment.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

import java.util.Objects;

public class RegisterSettingPasswordFragment extends Fragment implements View.OnTouchListener {

    private IRegisterPhoneFragmentPresenter mPhonePresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded regardless of request or result code, including the 1001 answers from the
        // agreement links.
        mPhonePresenter.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_setting_password");
        View view = inflater.inflate(layoutId, container, false);
        mPhonePresenter = (IRegisterPhoneFragmentPresenter)
                PresenterManager.getInstance(getContext()).getPresenter("RegisterSettingPasswordFragmentPresenter");
        // The presenter receives the view before the link listeners are set.
        mPhonePresenter.onCreateView(this, view, savedInstanceState);

        // Uses the same view id names as the phone registration layout, so this layout must define
        // both under these names.
        TextView tvAgreement = view.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "braronix_id_phone_register_tv1"));
        TextView tvPolicy = view.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_phone_register_tv2"));

        // 用户注册协议
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "星禾用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Starting from the fragment sends the answer to this fragment's onActivityResult
                // and on to the presenter.
                startActivityForResult(intent,1001);
            }
        });

        // 隐私政策
        tvPolicy.setOnClickListener(new View.OnClickListener() {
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set on the root view only. Child views that handle a touch themselves still receive it
        // first.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consumes each touch that reaches the root.
        return true;
    }
}
