/*
 * Drives a phone-verification screen. It shows the logged-in user's mobile number read-only and
 * enables the verify button only when the code is six characters long. An SMS code is requested
 * only after a captcha dialog is confirmed. onCreateView must run first: it stores the fragment,
 * binds the views and then creates the presenters that the click callbacks call. A successful SMS
 * send starts a 60-second countdown whose Disposable is shared state, stopped on verify success,
 * on close and on destroy. A successful verify runs a real-name check and then finishes the host
 * activity.
 */
package com.braronix.sdk.mvp.presenter;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IVerifyPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.presenter2.my.VerifyPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.view.OnClick;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class VerifyPhoneFragmentPresenter implements IVerifyPhoneFragmentPresenter, IViewContract.IUserView {
    /**
     * Number of ticks taken from the one-second interval and the start value of the countdown, so
     * the shown values run from 59 down to 0.
     */
    public final int countdownSeconds = 60;
    public EditText phoneEdit;
    public EditText verifyCodeEdit;
    public TextView verifyButton;
    public ImageView captchaImage;

    public VerifyPhonePresenter verifyPhonePresenter;
    public UserPresenter userPresenter;
    public UserInfoPresenter userInfoPresenter;
    /**
     * Null until the first successful SMS send, and replaced by each later successful send.
     */
    public Disposable disposable;
    /**
     * Set in onCreateView. getContext, showToast and close all reach the activity through it.
     */
    public Fragment fragment;

    @Override
    public void onCreateView(Fragment fragment, View contentView, Bundle savedInstanceState) {
        this.fragment = fragment;
        initViews(fragment, contentView);
        // Presenters are built after the views, but only click and SMS callbacks use them, so they
        // exist before either can fire.
        initPresenters();
    }

    /**
     * Looks each view id up by resource name at runtime through MResource rather than through
     * compiled id constants.
     */
    public final void initViews(Fragment fragment, View rootView) {
        phoneEdit = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_et_phone"));
        verifyCodeEdit = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_et_verifyCode"));
        verifyButton = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_btn"));
        captchaImage = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_captcha"));
        verifyButton = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_verify_phone_btn"));
        TextView sendSmsTextView = rootView.findViewById(MResource.getIdByName(rootView.getContext(), "id", "braronix_id_tv_verify_phone_sendsms"));

        UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
        // With no user info the phone field stays empty, but it is still disabled below.
        if (userInfo != null) {
            phoneEdit.setText(userInfo.mobile);
        }
        //手机号码不允许改
        phoneEdit.setEnabled(false);
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button state only changes once the code text changes. Until then it keeps
                // whatever state the layout gave it.
                verifyButton.setEnabled(isVerifyCodeValid());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        verifyButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed before sending, matching the trimmed length check that
                // enabled the button.
                verifyPhonePresenter.verifyPhone(verifyCodeEdit.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean success) {
                        if (success) {
                            // Stops the running countdown so it no longer rewrites the send-SMS
                            // label after verification.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            userPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean success) {
                                    // The real-name result is ignored: the loading dialog is
                                    // hidden and the screen closes whether the check succeeds or
                                    // fails.
                                    DialogUtil.hideLoading();
                                    close();
                                }
                            });
                        }
                    }
                });
            }
        }));

        sendSmsTextView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captcha code and secure token from the dialog are passed straight to
                // sendSms. No SMS is requested unless the dialog confirms.
                CaptchaDialog captchaDialog = new CaptchaDialog(sendSmsTextView.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String captchaCode, String captchaSecureToken) {
                        sendSmsWithCountdown(sendSmsTextView, captchaCode, captchaSecureToken);
                    }
                });
                captchaDialog.show();
            }
        }));
    }

    /**
     * On a failed send nothing on screen changes, and the send text stays clickable.
     */
    public final void sendSmsWithCountdown(TextView sendSmsTextView, String captchaCode, String captchaSecureToken) {
        verifyPhonePresenter.sendSms(captchaCode, captchaSecureToken, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean success) {
                if (success) {
                    // Wrapping in just(true) and flatMap defers the label changes to subscription
                    // time, so the text turns gray, disabled and "60s" right before the first
                    // tick.
                    Observable<Long> countdownObservable = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object o) throws Exception {
                                    if (o == null) {
                                        return null;
                                    }
                                    RxView.enabled(sendSmsTextView).accept(false);
                                    sendSmsTextView.setTextColor(ContextCompat.getColor(sendSmsTextView.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(sendSmsTextView).accept("60s");
                                    // interval emits 0, 1, 2 and so on, one per second on the io
                                    // scheduler, and take stops it after 60 items. map turns tick
                                    // n into 60 - (n + 1): tick 0 shows 59s, and tick 59 gives 0,
                                    // which resets the view.
                                    return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(countdownSeconds)
                                            .map(new Function<Long, Long>() {
                                                @Override
                                                public Long apply(Long second) {
                                                    return countdownSeconds - (second + 1);
                                                }
                                            });
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread());
                    Consumer<Long> countdownConsumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long second) throws Exception {
                            // Zero is the last emission. It restores the selector color,
                            // re-enables the text and puts back the original label so another SMS
                            // can be requested.
                            if (second == 0) {
                                sendSmsTextView.setTextColor(sendSmsTextView.getContext().getResources().getColorStateList(MResource.getIdByName(sendSmsTextView.getContext(), "color", "braronix_drawable_count_bg_selector")));
                                RxView.enabled(sendSmsTextView).accept(true);
                                RxTextView.text(sendSmsTextView).accept("发送验证码");
                            } else {
                                sendSmsTextView.setTextColor(ContextCompat.getColor(sendSmsTextView.getContext(), MResource.getIdByName(sendSmsTextView.getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(sendSmsTextView).accept(second + "s");
                            }
                        }
                    };
                    // Kept so the countdown can be stopped by verify success, close or onDestroy.
                    disposable = countdownObservable.subscribe(countdownConsumer);
                }
            }
        });

    }

    /**
     * The toString null check always passes, so validity comes down to exactly six characters
     * after trimming. For example, " 123456 " is valid and "12345" is not.
     */
    public final boolean isVerifyCodeValid() {
        return verifyCodeEdit.getText().toString() != null && verifyCodeEdit.getText().toString().trim().length() == 6;
    }


    /**
     * Attaches this object as the view of all three presenters. onDestroy detaches the same three.
     */
    public final void initPresenters() {
        verifyPhonePresenter = new VerifyPhonePresenter();
        verifyPhonePresenter.attachView(this);
        userPresenter = new UserPresenter();
        userPresenter.attachView(this);
        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
    }

    @Override
    public void close() {
        // Stops the countdown before finishing the host activity.
        if (disposable != null) {
            disposable.dispose();
        }
        fragment.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
        }
        verifyPhonePresenter.detachView();
        userPresenter.detachView();
        userInfoPresenter.detachView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * The loading and error hooks do nothing for this view. The verify path hides loading through
     * DialogUtil directly.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void showToast(String message) {
        // Uses the fragment's activity as the toast context.
        Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // This activity context is also used for the token in the real-name check and for a color
        // id lookup in the countdown.
        return fragment.getActivity();
    }
}
