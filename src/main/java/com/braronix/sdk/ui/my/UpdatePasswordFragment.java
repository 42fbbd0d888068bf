/*
 * Lets the user change their password. Each of the three fields re-checks the form on every edit,
 * and the confirm button is enabled while the old and new passwords pass CheckUtils.isPassword and
 * the repeated password matches the new one. Confirm sends the trimmed values to
 * UpdatePasswordPresenter. A true result returns to the previous child fragment of FloatActivity
 * and empties the fields. initFragment finds the views, attaches the listeners, then creates and
 * attaches the presenter, which onDestroy detaches.
 */
package com.braronix.sdk.ui.my;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.UpdatePasswordPresenter;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class UpdatePasswordFragment extends BaseFirstFragment {
    /**
     * Created in initData, so it stays null until initFragment has run.
     */
    private UpdatePasswordPresenter presenter;

    private EditText oldPasswordView;
    private EditText newPasswordView;
    private EditText renewPasswordView;

    private TextView confirmView;
    private ImageView backView;

    @SuppressLint("InflateParams")
    @Override
    public View getContentView() {
        // The layout is looked up by name through MResource at runtime. It is inflated with no
        // parent, so layout_* attributes on the XML root are not applied.
        mContentView = LayoutInflater.from(getActivity()).inflate(
                MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_update_password"), null);
        return mContentView;
    }

    @Override
    public void firstLoadData() {
    }


    @Override
    public void initFragment() {
        // initView must run first, because initListener attaches listeners to the views it finds.
        // The presenter can be created last because it is first used from a click.
        initView();
        initListener();
        initData();
    }

    private void initData() {
        presenter = new UpdatePasswordPresenter();
        presenter.attachView(this);
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_update_password_back"));
        oldPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_old_password"));
        newPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_new_password"));
        renewPasswordView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_renew_password"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_update_password_confirm"));
    }


    private void initListener() {
        oldPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The full form check runs again on every change, so editing any field can switch
                // the button either way. For example, shortening the old password below what
                // isPassword accepts disables the button even when the new pair still matches.
                confirmView.setEnabled(settingPasswordEnable());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        newPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                confirmView.setEnabled(settingPasswordEnable());

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        renewPasswordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                confirmView.setEnabled(settingPasswordEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity) mContext).goChildFragmentBack();

            }
        }));


        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are trimmed the same way as in the enable checks, so what is sent is
                // what was validated. For example, " abc123 " is sent as "abc123".
                presenter.updatePassword(oldPasswordView.getText().toString().trim()
                        , newPasswordView.getText().toString().trim()
                        , renewPasswordView.getText().toString().trim()
                        , new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean b) {
                                // On false nothing happens here, so the typed text stays in the
                                // fields for another attempt.
                                if (b) {
                                    ((FloatActivity) mContext).goChildFragmentBack();
                                    // The fields are emptied after leaving, so the typed passwords
                                    // do not remain in this fragment's views.
                                    oldPasswordView.setText("");
                                    newPasswordView.setText("");
                                    renewPasswordView.setText("");
                                }
                            }
                        });


            }
        }));
    }

    @Override
    public void closePageFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the attachView made in initData.
        presenter.detachView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private boolean oldPasswordEnable() {
        return CheckUtils.isPassword(oldPasswordView.getText().toString().trim());
    }

    private boolean passwordEnable() {
        return CheckUtils.isPassword(newPasswordView.getText().toString().trim());
    }

    private boolean settingPasswordEnable() {
        // The repeated password is not checked with isPassword on its own. Matching the new
        // password, which has passed the check, covers it. For example, new "abc123" and repeat
        // "abc123 " compare equal after trimming, while repeat "abc124" keeps the button disabled.
        return oldPasswordEnable() && passwordEnable() && newPasswordView.getText().toString().trim().equals(renewPasswordView.getText().toString().trim());
    }


}
