/*
 * Builds the phone registration screen with the same presenter and agreement wiring as the
 * username forms. onCreateView binds a presenter from PresenterManager, stores both agreement
 * links and the checkbox in fields, and opens AgreementActivity for a result from either link. A
 * RESULT_OK answer sets the checkbox according to whether "result" is "confirm". The root view
 * consumes every touch through onTouch, so taps on its blank areas are not passed on to views
 * behind the fragment.
 */
package com.braronix.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.PresenterManager;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;

import java.util.Objects;

public class RegisterPhoneFragment extends Fragment implements View.OnTouchListener {

    private CheckBox mCheckBox;       // 注册协议， 隐私政策的多选框
    private IRegisterPhoneFragmentPresenter mPhonePresenter;
    private TextView tvAgreement;     // 用户协议
    private TextView tvPolicy;        // 隐私协议

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. Both links use request code 1001, so either agreement
        // screen's answer sets the same box.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_phone_register");
        View view = inflater.inflate(layoutId, container, false);
        mPhonePresenter = (IRegisterPhoneFragmentPresenter) PresenterManager.getInstance(getContext())
                .getPresenter("RegisterPhoneFragmentPresenter");
        // The presenter gets the view before the fields below are looked up.
        mPhonePresenter.onCreateView(this, view, savedInstanceState);

        tvAgreement = view.findViewById(MResource.getIdByName(Objects.requireNonNull(getActivity()), "id", "braronix_id_phone_register_tv1"));
        tvPolicy = view.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_phone_register_tv2"));
        mCheckBox = view.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_phone_register_cb"));

        // 用户注册协议
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "星禾用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Both links share this request code, so their answers cannot be told apart.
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
        // The listener goes on the root view only. Child views that handle a touch themselves
        // still receive it first.
        view.setOnTouchListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the superclass teardown, followed by a log line.
        mPhonePresenter.onDestroy();
        MgLog.msg("RegisterPhoneFragment onDestroy");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true marks each event that reaches the root as handled.
        return true;
    }
}
