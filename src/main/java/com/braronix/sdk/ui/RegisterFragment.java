/*
 * Builds the username registration screen. onCreateView inflates the layout, binds a presenter
 * fetched by name, and wires a switch-to-login button and the two agreement links. The agreement
 * screens open for a result with request code 1001. onActivityResult ticks the checkbox only when
 * RESULT_OK comes back with "result" equal to "confirm". Unlike the login fragment, results are
 * not passed to the presenter. onDestroy also calls the superclass before releasing the presenter.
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
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.Iface.IRegisterFragmentPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class RegisterFragment extends Fragment {

    private CheckBox mCheckBox;
    private IRegisterFragmentPresenter mPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any RESULT_OK answer sets the box from its "result"
        // extra.
        if (resultCode == Activity.RESULT_OK) {
            String result = data.getStringExtra("result");
            mCheckBox.setChecked(result.equals("confirm"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_username_register");
        View view = inflater.inflate(layoutId, container, false);
        mPresenter = (IRegisterFragmentPresenter) PresenterManager.getInstance(getActivity())
                .getPresenter("RegisterFragmentPresenter");
        // The presenter receives the view before the lookups and listeners below.
        mPresenter.onCreateView(this, view, savedInstanceState);

        TextView tvUserAgreement = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_tv1")); //用户协议
        TextView tvPrivacy = view.findViewById(MResource.getIdByName(getContext(), "id", "braronix_id_register_tv2"));  //隐私协议

        //单选框
        mCheckBox = view.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_register_cb"));

        view.findViewById(MResource.getIdByName(getActivity(), "id", "braronix_id_register_btn_to_login"))
                .setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Replaces this screen with the login fragment, named by class through
                        // ViewManager. This relies on the clicked view's context being an
                        // Activity.
                        ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
                    }
                }));

        // 用户协议
        tvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "星禾用户协议");
                intent.putExtra("content", "user_agreement");
                intent.setClass(getContext(), AgreementActivity.class);
                // Starting from the fragment sends the agreement screen's answer to this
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
        super.onDestroy();
        // The presenter is released after the superclass has torn down the fragment.
        mPresenter.onDestroy();
    }
}
