/*
 * Drives a real-name certification screen. onCreateView stores the fragment, looks up the name
 * field, ID-number field, agreement checkbox and two buttons, wires their listeners, and then
 * attaches a CertificationPresenter to this object as its view. Every edit or checkbox toggle
 * recomputes from isFormValid whether confirm is enabled. Confirm submits the trimmed name and ID
 * and finishes the activity only on success. Cancel finishes the activity and ends the process.
 */
package com.braronix.sdk.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.ICertificationFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.CertificationPresenter;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

public class CertificationFragmentPresenter implements ICertificationFragmentPresenter, IViewContract.IUserView {
    public Fragment fragment;
    public CheckBox agreementCheckBox;
    public TextView cancelButton, confirmButton;
    public EditText realNameEditText, idNumberEditText;
    public CertificationPresenter certificationPresenter;

    public final int countdownSeconds = 60;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // getContext, showToast and close read this field, so it is stored first.
        this.fragment = fragment;
        initViews(fragment, view);
        initPresenter();
    }


    public final void initViews(final Fragment fragment, final View view) {
        realNameEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_et_realName"));
        idNumberEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_et_id_number"));
        agreementCheckBox = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_cb"));
        cancelButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_btn_cancel"));
        confirmButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_certification_btn_confirm"));

        // Listeners are wired only after every view field is assigned, since they read those
        // fields.
        initListeners();
    }

    public final void initListeners() {
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Swaps the checkbox background between the selected and unselected images to
                // match the new checked state.
                if (b) {
                    agreementCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    agreementCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }

                // The checkbox state is one of the three conditions, so toggling it may enable or
                // disable confirm.
                confirmButton.setEnabled(isFormValid());
            }
        });

        cancelButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes the activity and then calls System.exit(0), which ends the whole app
                // process, not only this screen.
                close();
                System.exit(0);
            }
        }));

        confirmButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Submits trimmed values; a failed certification leaves the screen open for
                // another attempt.
                certificationPresenter.certification(realNameEditText.getText().toString().trim(), idNumberEditText.getText().toString().trim(),
                        new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSuccess) {
                                if (isSuccess){
                                    close();
                                }
                            }
                        });
            }
        }));

        // Confirm's enabled state is recomputed only by these watchers and the checkbox listener,
        // so until the first event it keeps the value set by the layout.
        realNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                confirmButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        idNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                confirmButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

    }

    public final boolean isFormValid() {
        // All three conditions must hold: a name that is non-empty after trimming, an ID that
        // CheckUtils.isIDNumber accepts, and a checked agreement box. For example, a name of only
        // spaces fails.
        return !TextUtils.isEmpty(realNameEditText.getText().toString().trim()) && CheckUtils.isIDNumber(idNumberEditText.getText().toString().trim()) &&
                agreementCheckBox.isChecked();
    }

    public final void initPresenter() {
        certificationPresenter = new CertificationPresenter();
        // Attached here and detached in onDestroy. Confirm calls it, so it must exist before the
        // first click.
        certificationPresenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        certificationPresenter.detachView();
    }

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
    public void showToast(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErr() {

    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void close() {
        // Finishes the host activity; unlike cancel, it leaves the process running.
        fragment.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
