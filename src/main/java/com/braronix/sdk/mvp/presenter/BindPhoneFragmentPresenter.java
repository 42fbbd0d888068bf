/*
 * Drives a phone-binding screen. onCreateView stores the fragment, looks up the views and wires
 * their listeners, then creates three presenters that all use this object as their view. Text
 * watchers enable the send-SMS button only for a valid phone, and the bind button only for a valid
 * phone plus a six-character code. Sending an SMS first asks for a captcha; on success it runs a
 * 60-second countdown on the send button, whose Disposable is disposed on bind success, close and
 * onDestroy. Binding and skipping both end with a real-name check, and either answer hides the
 * loading dialog and finishes the activity.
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
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IBindPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.UserPresenter;
import com.braronix.sdk.mvp.presenter2.my.BindPhonePresenter;
import com.braronix.sdk.mvp.presenter2.my.UserInfoPresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.CheckUtils;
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

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

public class BindPhoneFragmentPresenter implements IBindPhoneFragmentPresenter, IViewContract.IUserView {
    public Fragment fragment;

    public EditText phoneEditText, verifyCodeEditText;
    public TextView skipButton;
    public ImageView captchaImage;
    public TextView bindButton;
    public UserInfoPresenter userInfoPresenter;
    public BindPhonePresenter bindPhonePresenter;
    public UserPresenter userPresenter;
    /**
     * Holds the running resend countdown. It is null until the first successful SMS request and is
     * replaced by each later one.
     */
    public Disposable disposable;

    /**
     * Length of the resend countdown in seconds, and also the number of ticks it emits.
     */
    public final int countdownSeconds = 60;

    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        // getContext, showToast and close read this field, so it is stored before anything else.
        this.fragment = fragment;

        // 初始化UI元素和事件监听器
        initViews(fragment, view);

        // 初始化Presenter
        initPresenters();
    }

    public final void initViews(final Fragment fragment, final View view) {
        phoneEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_et_phone"));
        verifyCodeEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_et_verifyCode"));
        bindButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_btn"));
        captchaImage = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_captcha"));
        bindButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_btn"));
        final TextView sendSmsButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_tv_bind_phone_sendsms"));
        skipButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_bind_phone_skip"));

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skip does not bind. It runs the real-name check with the saved token and closes
                // whatever the result, because isSuccess is ignored.
                userPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        DialogUtil.hideLoading();
                        close();
                    }
                });
            }
        });
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both buttons are re-evaluated on every phone edit, since the bind button also
                // depends on the phone being valid.
                sendSmsButton.setEnabled(isPhoneValid());
                bindButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        verifyCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Editing the code only affects the bind button; send-SMS depends on the phone
                // alone.
                bindButton.setEnabled(isFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        bindButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the trimmed phone and code. On failure nothing happens here, so the screen
                // stays open and any countdown keeps running.
                bindPhonePresenter.bindPhone(phoneEditText.getText().toString().trim(), verifyCodeEditText.getText().toString().trim(), new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        if (isSuccess) {
                            // Stops the resend countdown; the screen closes once the
                            // real-name check answers, as on skip.
                            if (disposable != null) {
                                disposable.dispose();
                            }
                            userPresenter.isRealName(UserManager.getInstance().getToken(getContext()), new OnInterfaceCalled() {
                                @Override
                                public void onCall(boolean isSuccess) {
                                    DialogUtil.hideLoading();
                                    close();
                                }
                            });
                        }
                    }
                });
            }
        }));

        sendSmsButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A captcha dialog must be confirmed first. Its code and random string are
                // forwarded to sendSms together with the button to count down on.
                new CaptchaDialog(sendSmsButton.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String code, String randomStr) {
                        sendSms(sendSmsButton, code, randomStr);
                    }
                }).show();
            }
        }));
    }

    public final void initPresenters() {
        // Each presenter is attached before use so its callbacks reach this view; onDestroy
        // detaches all three.
        bindPhonePresenter = new BindPhonePresenter();
        bindPhonePresenter.attachView(this);

        userPresenter = new UserPresenter();
        userPresenter.attachView(this);

        userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.attachView(this);
        // Fetches user info on open. When the account already has a bound mobile, skip is hidden,
        // but as INVISIBLE rather than GONE it still takes its layout space.
        userInfoPresenter.getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                if (isSuccess) {
                    boolean isBindMobile = UserManager.getInstance().getUserInfo().isBindMobile();
                    if (isBindMobile) {
                        skipButton.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    public final boolean isPhoneValid() {
        // Checks the trimmed phone text, so leading or trailing spaces do not fail validation.
        return CheckUtils.isPhone(phoneEditText.getText().toString().trim());
    }

    public final boolean isFormValid() {
        // The code must be exactly 6 characters after trimming; "12345" or "1234567" keep the bind
        // button disabled.
        return isPhoneValid() && verifyCodeEditText.getText().toString().trim().length() == 6;
    }

    public final void sendSms(final TextView view, String code, String randomStr) {
        // The phone text is trimmed, as when validating it.
        bindPhonePresenter.sendSms(phoneEditText.getText().toString().trim(), code, randomStr, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                // Only a successful send starts the countdown; on failure the button keeps its
                // enabled state and its text.
                if (isSuccess) {
                    //倒计时
                    Observable observable = Observable.just(true).flatMap(new Function<Object, ObservableSource<Long>>() {
                        @Override
                        public ObservableSource<Long> apply(Object o) throws Exception {
                            if (o == null) {
                                return null;
                            }
                            // Runs once per subscription: it disables the button, greys its text
                            // and shows "60s" before the first tick.
                            RxView.enabled(view).accept(false);

                            view.setTextColor(ContextCompat.getColor(view.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                            RxTextView.text(view).accept((countdownSeconds + "s"));
                            // interval emits 0, 1, 2 and so on once a second on the io scheduler.
                            // take(60) stops after 60 ticks, and the map turns tick n into 60 - (n
                            // + 1), giving 59, 58, down to 0.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(countdownSeconds).map(new Function<Long, Long>() {
                                @Override
                                public Long apply(Long second) {
                                    return countdownSeconds - (second + 1);
                                }
                            });
                        }
                    }).observeOn(AndroidSchedulers.mainThread());

                    Consumer consumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long second) throws Exception {
                            // observeOn delivers values on the main thread, so the view can be
                            // changed here. The final value 0 restores the selector colour,
                            // re-enables the button and resets its label. Every earlier value
                            // shows the seconds left; for example, 42 shows "42s".
                            if (second == 0) {
                                view.setTextColor(view.getContext().getResources().getColorStateList(MResource.getIdByName(view.getContext(), "color", "braronix_drawable_count_bg_selector")));
                                RxView.enabled(view).accept(true);
                                RxTextView.text(view).accept(("发送验证码"));
                            } else {
                                view.setTextColor(ContextCompat.getColor(view.getContext(), MResource.getIdByName(view.getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(view).accept((second + "s"));
                            }
                        }
                    };
                    // Keeping the Disposable lets bind success, close and onDestroy stop the ticks
                    // before they touch a view that is gone.
                    disposable = observable.subscribe(consumer);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Disposes the countdown before detaching the presenters. All three are created in
        // onCreateView, so onDestroy relies on it having run.
        if (disposable != null) {
            disposable.dispose();
        }
        bindPhonePresenter.detachView();
        userPresenter.detachView();
        userInfoPresenter.detachView();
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
        // Stops the countdown before finishing the host activity, so no tick arrives after close.
        if (disposable != null) {
            disposable.dispose();
        }

        fragment.getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
