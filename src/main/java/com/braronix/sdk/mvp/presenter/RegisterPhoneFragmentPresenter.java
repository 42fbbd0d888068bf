/*
 * Drives the phone-registration screen. It finds the views in the fragment's layout and keeps the
 * send-code and next buttons enabled only while the input is valid. After the user completes a
 * captcha dialog, it asks a RegisterPhonePresenter to send the SMS code. onCreateView must run
 * first, since it stores the fragment, wires the views and then creates and attaches the presenter
 * that sendSms and onDestroy use. A successful send disables the send button and runs a one-second
 * countdown that ends by re-enabling it. The next button writes the trimmed phone and code into
 * Constants.PHONE and Constants.VERIFY and opens the password screen, which reads them back.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IRegisterPhoneFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.RegisterPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.Constants;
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

/**
 * Also serves as the view that RegisterPhonePresenter reports to; getContext, showToast and close
 * all go through the stored fragment's activity.
 */
public class RegisterPhoneFragmentPresenter implements IRegisterPhoneFragmentPresenter, IViewContract.IUserView {
    public EditText phoneInput, verifyCodeInput;
    public TextView loginButton;
    public CheckBox agreeCheckBox;
    public Fragment fragment;
    /**
     * Created in initPresenter, after the views are wired; send requests and the attach state
     * checked by the countdown both go through it.
     */
    public RegisterPhonePresenter registerPresenter;
    // 倒计时，单位：S
    public final int countdownSeconds = 60;
    // 倒计时定时器
    public Disposable timerDisposable;

    public RegisterPhoneFragmentPresenter() {
    }

    /**
     * Attaching this object lets the presenter's results reach showToast and close, and makes
     * isViewAttached true until onDestroy detaches it.
     */
    public final void initPresenter() {
        registerPresenter = new RegisterPhonePresenter();
        registerPresenter.attachView(this);
    }

    /**
     * Sends the code for the current phone text together with the captcha answer and cipher text
     * from CaptchaDialog; nothing changes on screen unless the callback reports success.
     */
    public final void sendSms(TextView view, String captcha, String captchaciphertext) {
        registerPresenter.sendSms(phoneInput.getText().toString(), captcha, captchaciphertext, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                if (isSuccess) {
                    // Observable.just(true) only gives flatMap a trigger, so the button is
                    // disabled and labelled before the first tick arrives.
                    Observable<Long> countdownTimer = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                                @Override
                                public ObservableSource<Long> apply(Object trigger) throws Exception {
                                    // 验证码发送成功，禁用按钮并开始倒计时
                                    if (trigger == null) {
                                        return null;
                                    }
                                    // Disabling the button blocks another send while the countdown
                                    // runs; the first label shows the full 60s.
                                    RxView.enabled(view).accept(false);
                                    view.setTextColor(ContextCompat.getColor(view.getContext(), com.braronix.sdk.util.MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                    RxTextView.text(view).accept(countdownSeconds + "s");
                                    // interval emits 0, 1, 2 and so on on the io scheduler, take
                                    // stops after 60 values, and map turns tick n into 60 - (n +
                                    // 1), so the labels run 59s, 58s and down to 0, about one
                                    // second apart.
                                    return Observable
                                            .interval(1, TimeUnit.SECONDS, Schedulers.io())
                                            .take(countdownSeconds)
                                            .map(new Function<Long, Long>() {
                                                public Long apply(Long second) {
                                                    return countdownSeconds - (second + 1);
                                                }
                                            });
                                }
                            }).observeOn(AndroidSchedulers.mainThread());
                    // Runs on the main thread because of observeOn, so it may change the button.
                    Consumer<Long> consumer = new Consumer<Long>() {
                        @Override
                        public void accept(Long second) throws Exception {
                            // 如果view对象已经与presenter解绑，则不进行后续操作
                            if (!registerPresenter.isViewAttached() || view.getContext() == null) return;
                            // At 0 the button gets the selector colour list back, is re-enabled
                            // and shows the send label; any other value keeps the gray colour and
                            // shows the remaining seconds.
                            if (second == 0) {
                                view.setTextColor(getContext().getResources().getColorStateList(com.braronix.sdk.util.MResource.getIdByName(getContext(), "color", "braronix_drawable_count_bg_selector")));
                                // 重新发送验证码
                                RxView.enabled(view).accept(true);
                                RxTextView.text(view).accept("发送验证码");
                            } else {
                                view.setTextColor(ContextCompat.getColor(view.getContext(), com.braronix.sdk.util.MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(view).accept(second + "s");
                            }
                        }
                    };
                    // Kept so onDestroy can stop the countdown; each successful send stores its
                    // own subscription here.
                    timerDisposable = countdownTimer.subscribe(consumer);
                }
            }
        });
    }

    /**
     * Looks up the views by resource name through MResource and uses each one it finds, so the
     * layout must contain all six ids.
     */
    public final void initViews(Fragment fragment, View root) {
        phoneInput = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_phone_register_et_phone"));
        verifyCodeInput = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_phone_register_et_verifyCode"));
        loginButton = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_phone_register_btn_login"));
        agreeCheckBox = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_phone_register_cb"));
        TextView sendSmsButton = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_tv_phone_register_sendsms"));
        TextView to_user_register_button = root.findViewById(MResource.getIdByName(root.getContext(), "id", "braronix_id_register_btn_to_login"));

        to_user_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewManager.startFragment((Activity) view.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    agreeCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_select"));
                } else {
                    agreeCheckBox.setBackgroundResource(MResource.getIdByName(getContext(), "drawable", "braronix_image_login_noselect"));
                }
                loginButton.setEnabled(isSmsFormValid());
            }
        });

        // 根据是否为合法手机号码判断按钮是否可以点击
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each phone edit recomputes both buttons, so removing a digit from a valid number
                // disables sending and the next step at once.
                sendSmsButton.setEnabled(isPhoneValid());
                loginButton.setEnabled(isSmsFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                loginButton.setEnabled(isSmsFormValid());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        loginButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isSmsFormValid ignores the agreement box, so an enabled button can still be
                // tapped with the box clear; that tap only shows a toast.
                if (!agreeCheckBox.isChecked()) {
                    showToast("请先阅读协议,同意并勾选协议");
                    return;
                }
                // 注册
                Constants.PHONE = phoneInput.getText().toString().trim();
                Constants.VERIFY = verifyCodeInput.getText().toString().trim();
                // The static fields set just above carry the phone and code to the password
                // screen, which sends them with the password, so they must be written before it
                // opens.
                ViewManager.startFragmentAddToBack(fragment, "com.braronix.sdk.ui.RegisterSettingPasswordFragment");
            }
        }));

        // throttleFirst passes the first tap and drops further taps for Constants.INTERVAL_CLICK
        // seconds, so a burst of taps opens one captcha dialog.
        RxView.clicks(sendSmsButton)
                .throttleFirst(Constants.INTERVAL_CLICK, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        new CaptchaDialog(sendSmsButton.getContext(), new CaptchaDialog.Callback() {
                            @Override
                            public void confirm(String captcha, String captchaciphertext) {
                                // Passes this button along so the countdown can disable and
                                // relabel it.
                                sendSms(sendSmsButton, captcha, captchaciphertext);
                            }
                        }).show();
                    }
                });
    }

    /**
     * Example: with a phone that CheckUtils.isPhone accepts, the code " 123456 " passes because
     * trimming leaves six characters, while "12345" fails.
     */
    public final boolean isSmsFormValid() {
        return isPhoneValid() && verifyCodeInput.getText().toString().trim().length() == 6;
    }

    public final boolean isPhoneValid() {
        return CheckUtils.isPhone(phoneInput.getText().toString().trim());
    }

    /**
     * The fragment must be stored first, because the checkbox listener, showToast and getContext
     * all reach the activity through it.
     */
    @Override
    public void onCreateView(Fragment fragment, View view, Bundle savedInstanceState) {
        this.fragment = fragment;
        initViews(fragment, view);
        // presenter层
        initPresenter();
    }

    // 此界面暂无loading，所以其相关内容可以舍去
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

    // 调用框架的toast展示内容
    @Override
    public void showToast(String text) {
        Toast.makeText(fragment.getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        fragment.getActivity().finish();
    }

    /**
     * An OK result ticks the agreement box; if it was clear, this fires the checkbox listener and
     * updates the next button. Other results leave it unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            agreeCheckBox.setChecked(true);
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    /**
     * Detaching first makes any tick still queued skip its view updates, and disposing stops
     * further ticks.
     */
    @Override
    public void onDestroy() {
        registerPresenter.detachView();
        if (timerDisposable != null) timerDisposable.dispose();
    }
}
