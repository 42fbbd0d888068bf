/*
 * Changes the bound phone number in two steps on one screen, with isNext as the switch between
 * them. In the first step the current number is shown read-only, the send button requests an
 * unbind code after a captcha, and confirm checks that code. Success calls nextInit, which clears
 * the form and opens the number field. In the second step the send button texts a code to the new
 * number and confirm submits the code and number. Success broadcasts the refresh action
 * MyCenterFragment listens for and goes back; each successful send starts a 60-second countdown on
 * the send button.
 */
package com.braronix.sdk.ui.my;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseFirstFragment;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.presenter2.my.RebindPhonePresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.util.CheckUtils;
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

public class RebindPhoneFragment extends BaseFirstFragment {
    private ImageView backView;
    private EditText rebindPhoneView;
    private EditText verifyView;
    private TextView verifyCodeSendView;
    private TextView confirmView;

    /**
     * Holds the latest countdown subscription; nextInit and onDestroy dispose it.
     */
    private Disposable mDisposable;
    /**
     * Countdown length in seconds, also used as the number of ticks.
     */
    private final int SEND_TIME = 60;

    private RebindPhonePresenter presenter;

    /**
     * False during the unbind-code step and true once the old code is accepted. It decides what
     * the send and confirm buttons do and which fields can enable confirm.
     */
    private boolean isNext = false;


    @Override
    public View getContentView() {

        // Assigns mContentView as well as returning it, so initView can look up the child views.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(), "layout", "braronix_layout_fragment_rebind_phone"), null);
        return mContentView;
    }

    private void initView() {
        backView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_back"));
        rebindPhoneView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_num"));
        verifyView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify"));
        verifyCodeSendView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_verify_code_send"));
        confirmView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(), "id", "braronix_rebind_phone_confirm"));

        // The current number is shown but locked in the first step; nextInit clears and unlocks
        // it.
        rebindPhoneView.setText(UserManager.getInstance().getUserInfo().userInfo.mobile);
        rebindPhoneView.setEnabled(false);
        confirmView.setText("下一步");
    }



    private void initListener() {
        verifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In step one only a 6-character code is needed; in step two the new number must
                // also pass CheckUtils.isPhone.
                if (isNext) {
                    confirmView.setEnabled(verifyCodEnable() && phoneEnable());
                } else {
                    confirmView.setEnabled(verifyCodEnable());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rebindPhoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The number field only affects the button in step two, the only step where it is
                // editable.
                if (isNext)
                     confirmView.setEnabled(verifyCodEnable() && phoneEnable());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        backView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        verifyCodeSendView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNext) {
                    sendBindPhoneCode(verifyCodeSendView);
                } else {
                    sendUnbindPhoneCode(verifyCodeSendView);
                }
            }
        }));

        confirmView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNext) {
                    // Step two submits the code and the new number. On success, MyCenterFragment
                    // reloads via the broadcast, this screen goes back and the fields are cleared.
                    presenter.unbindPhone(verifyView.getText().toString().trim(), rebindPhoneView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean state) {
                            if (state) {
                                mContext.sendBroadcast(new Intent("com.action.my.refresh"));
                                ((FloatActivity)mContext).goChildFragmentBack();
                                verifyView.setText("");
                                rebindPhoneView.setText("");
                            }
                        }
                    });
                } else {
                    // Step one moves on only when the server accepts the unbind code.
                    presenter.checkUnbindPhoneCode(verifyView.getText().toString().trim(), new OnInterfaceCalled() {
                        @Override
                        public void onCall(boolean state) {
                            if (state)
                                nextInit();
                        }
                    });
                }
            }
        }));
    }


    /**
     * Creates the presenter used by every click handler; onDestroy detaches it.
     */
    private void initData() {
        presenter = new RebindPhonePresenter();
        presenter.attachView(this);
    }


    @Override
    public void initFragment() {
        initView();
        initListener();
        initData();
    }


    // 倒计时
    private void countdown(final TextView sendSmsBtn) {
        // Disables the button and shows "60s" at once. It then ticks once per second on an io
        // thread and switches to the main thread to update the text.
        mDisposable = Observable.just(true)
                .flatMap(new Function<Object, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(Object s) throws Exception {
                        if (s == null)
                            return null;

                        //防抖设置禁止点击
                        RxView.enabled(sendSmsBtn).accept(false);
                        sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext,"color","braronix_color_gray99")));
                        RxTextView.text(sendSmsBtn).accept(SEND_TIME + "s");
                        // take(60) limits the ticks, and the map turns tick n into 60 - (n + 1).
                        // The first tick after one second shows 59s, and the 60th tick (n = 59)
                        // gives 0, which restores the button.
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io()).take(SEND_TIME).map(new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) {
                                return SEND_TIME - (aLong + 1);
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // Zero ends the countdown: the selector colour, the enabled state and the
                        // send label all return.
                        if (count == 0) {
                            sendSmsBtn.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext,"color", "braronix_drawable_count_bg_selector")));
                            RxView.enabled(sendSmsBtn).accept(true);
                            RxTextView.text(sendSmsBtn).accept("发送验证码");
                        } else {
                            sendSmsBtn.setTextColor(ContextCompat.getColor(mContext, MResource.getIdByName(mContext,"color","braronix_color_gray99")));
                            RxTextView.text(sendSmsBtn).accept(count + "s");
                        }
                    }
                });
    }

    /**
     * Asks for a captcha first; its code and key go with the new number to sendSms, and the
     * countdown starts only if sending succeeds.
     */
    private void sendBindPhoneCode(final TextView sendSmsBtn) {
        final CaptchaDialog dialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String code, String key) {
                presenter.sendSms(rebindPhoneView.getText().toString().trim(), code, key, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean state) {
                        if(state) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Works like sendBindPhoneCode but requests the code for the currently bound number, so no
     * number is passed.
     */
    private void sendUnbindPhoneCode(final TextView sendSmsBtn) {
        final CaptchaDialog dialog = new CaptchaDialog(sendSmsBtn.getContext(), new CaptchaDialog.Callback() {
            @Override
            public void confirm(String code, String key) {
                presenter.unbindPhoneCode(code, key, new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean state) {
                        if(state) {
                            countdown(sendSmsBtn);
                        }
                    }
                });
            }
        });
        dialog.show();
    }

    /**
     * Accepts any code of exactly 6 characters after trimming; its content is not checked here.
     */
    private boolean verifyCodEnable() {
        return verifyView.getText().toString().trim().length() == 6;
    }

    private boolean phoneEnable() {
        return CheckUtils.isPhone(rebindPhoneView.getText().toString().trim());
    }

    /**
     * isNext is set before the fields are cleared, so the text watchers fired by setText already
     * apply the step-two rule. Confirm is then disabled explicitly until a code and a valid number
     * are entered.
     */
    private void nextInit() {
        isNext = true;

        verifyView.setText("");
        rebindPhoneView.setText("");
        rebindPhoneView.setEnabled(true);
        rebindPhoneView.requestFocus();
        confirmView.setText("确认绑定");
        confirmView.setEnabled(false);

        // Stops any countdown left from step one, so the send button is usable at once for the new
        // number.
        verifyCodeSendView.setTextColor(mContext.getResources().getColorStateList(MResource.getIdByName(mContext,"color", "braronix_drawable_count_bg_selector")));
        try {
            if (mDisposable != null ) {
                mDisposable.dispose();
            }
            RxView.enabled(verifyCodeSendView).accept(true);
            RxTextView.text(verifyCodeSendView).accept("发送验证码");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public void firstLoadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and stops a running countdown, so no later tick updates the
        // destroyed view.
        presenter.detachView();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
}
