/*
 * Drives the forgot-password screen. It binds the fragment's views and enables the send-code and
 * continue buttons only for valid input. Network work goes to a ForgetPasswordPresenter, to which
 * this object attaches itself as the view. Pressing send opens a captcha dialog, and its code and
 * token go with the phone number to sendSms; a successful send picks the first account from
 * UserManager's list and starts a 60-second countdown on the button. The account picker, the code
 * check and the phone watcher share selectedUser, selectedIndex and the countdown subscription.
 * onCreateView must run first because it stores the fragment and creates the presenter the other
 * methods use, and onDestroy detaches that presenter and stops any running countdown.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.account.UserListEntity;
import com.braronix.sdk.bean.account.UserNumberEntity;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.Iface.IForgetPasswordFragmentPresenter;
import com.braronix.sdk.mvp.presenter2.account.ForgetPasswordPresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.ui.PopupWindowName;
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

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ForgetPasswordFragmentPresenter implements IForgetPasswordFragmentPresenter, IViewContract.IUserView {
    private Fragment fragment;
    private TextView loginButton;
    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView accountView;
    /**
     * Length of the countdown in one-second ticks. The first label "60s" in sendSms is a separate
     * literal, so changing this value alone leaves that first label out of step with the rest of
     * the count.
     */
    private final int countdownSeconds = 60;
    private ForgetPasswordPresenter forgetPasswordPresenter;
    /**
     * Account id sent with the code check. It stays null until a successful send or a pick from
     * the account list.
     */
    private UserNumberEntity selectedUser;
    /**
     * Countdown stream. The phone watcher treats a null or disposed value as no countdown running,
     * and onDestroy disposes it.
     */
    private Disposable subscription;
    /**
     * Position in UserManager's account list last chosen in the picker, passed back so the popup
     * opens at that entry. loadDefaultUser does not change it.
     */
    private int selectedIndex = 0;

    /**
     * Sends the SMS only after the captcha dialog returns its code and token. On success it picks the
     * default account and starts the countdown on sendSmsView.
     */
    private void sendSms(final TextView sendSmsView,String captcha,String random) {
        // The rest of the work happens in the callback. On failure nothing here changes, so the
        // button keeps its current state.
        forgetPasswordPresenter.sendSms(phoneEditText.getText().toString(),captcha,random, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isSuccess) {
                if (isSuccess) {
                    loadDefaultUser();
                    // Disable the send button and count down the remaining seconds on it
                    subscription = Observable.just(true)
                            .flatMap(new Function<Object, ObservableSource<Long>>() {
                        @Override
                        public ObservableSource<Long> apply(Object o) throws Exception {
                            if (o == null) {
                                return null;
                            } else {
                                // Disables and greys the button and shows the full count at once,
                                // because the interval's first tick only arrives after one second.
                                RxView.enabled(sendSmsView).accept(false);
                                sendSmsView.setTextColor(ContextCompat.getColor(sendSmsView.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                RxTextView.text(sendSmsView).accept("60s");
                                // Emits 0, 1, 2 and so on, one per second on an io thread. take
                                // stops after 60 ticks, which completes the stream.
                                return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                        .take(countdownSeconds)
                                        .map(new Function<Long, Long>() {

                                            @Override
                                            public Long apply(Long second) {
                                                // Turns tick n into the seconds left: tick 0 gives
                                                // 59, tick 58 gives 1, and the last tick, 59, gives
                                                // 0.
                                                return countdownSeconds - (second + 1);
                                            }
                                        });

                            }
                        }
                    })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long second) throws Exception {
                                    // Runs on the main thread because of observeOn, so it may
                                    // touch views. Zero arrives only on the last tick and restores
                                    // the selector colour, enables the button and puts back the
                                    // send label. Every other tick shows the remaining seconds in
                                    // grey.
                                    if (second == 0) {
                                        sendSmsView.setTextColor(getContext().getResources().getColorStateList(MResource.getIdByName(getContext(),"color","braronix_drawable_count_bg_selector")));
                                        RxView.enabled(sendSmsView).accept(true);
                                        RxTextView.text(sendSmsView).accept("发送验证码");
                                    } else {
                                        sendSmsView.setTextColor(ContextCompat.getColor(sendSmsView.getContext(), MResource.getIdByName(getContext(), "color", "braronix_color_gray99")));
                                        RxTextView.text(sendSmsView).accept(second + "s");
                                    }
                                }
                            });

                }
            }
        });
    }

    @Override
    public void close() {
        // Finishes the whole host activity, not just this fragment.
        fragment.getActivity().finish();
    }

    /**
     * Loading and error indicators are not shown by this view; these four calls do nothing.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void showErr() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getContext() {
        // Fragment.getActivity returns null once the fragment is detached, so callers that cast
        // this value or build toasts from it need the fragment attached.
        return fragment.getActivity();
    }

    @Override
    public void onCreateView(Fragment fragment, final View view, Bundle savedInstanceState) {
        // Stored before initViews because the listeners reach the activity through getContext,
        // which reads this field.
        this.fragment = fragment;
        initViews(fragment, view);
        initPresenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    private void initViews(Fragment fragment, final View view) {
        // Ids are looked up by resource name through MResource rather than through generated R
        // constants.
        phoneEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_et_phone"));
        codeEditText = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_et_vaildcode"));
        loginButton = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_btn_login"));
        accountView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_setting_new_password_account"));
        // Kept as a final local because both watchers, its click listener and sendSms all work on
        // this same view.
        final TextView sendSmsView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_tv_forget_password_sendsms"));
        TextView loginView = view.findViewById(MResource.getIdByName(view.getContext(), "id", "braronix_id_forget_password_btn_to_login"));
        loginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the login screen by fragment class name. The view's context must be
                // an Activity for the cast to succeed.
                ViewManager.startFragment((Activity) v.getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each phone edit re-evaluates both buttons, because login also depends on the
                // phone being valid. Send stays off while its countdown runs.
                sendSmsView.setEnabled(isPhoneValid() && (subscription == null || subscription.isDisposed()));
                loginButton.setEnabled(isLoginEnabled());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loginButton.setEnabled(isLoginEnabled());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        loginButton.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedUser comes from a successful SMS send or from the account picker; with
                // neither, no account is sent and the server refuses. The new-password screen
                // opens only when the check reports success.
                forgetPasswordPresenter.checkCode(phoneEditText.getText().toString().trim(), codeEditText.getText().toString().trim(), selectedUser == null ? null : selectedUser.id,new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isSuccess) {
                        if (isSuccess) {
                            ViewManager.startFragment((Activity) getContext(), "com.braronix.sdk.ui.SettingNewPasswordFragment");
                        }
                    }
                });
            }
        }));

        // The captcha dialog comes first. Only its confirm callback triggers the SMS request, so
        // closing the dialog without confirming sends nothing.
        sendSmsView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CaptchaDialog(sendSmsView.getContext(), new CaptchaDialog.Callback() {
                    @Override
                    public void confirm(String captcha, String random) {
                        sendSms(sendSmsView,captcha,random);
                    }
                }).show();

            }
        }));

        accountView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The accounts come with a sent code; before that there is nothing to pick.
                if (UserManager.getInstance().getUserList() == null) {
                    return;
                }
                // The list is read again on each click, so the popup shows the accounts from the
                // latest successful send.
                final List<UserNumberEntity> userEntity = UserManager.getInstance().getUserList().userEntity;
                PopupWindowName popupWindowName = new PopupWindowName(getContext());
                popupWindowName.load(userEntity, selectedIndex, new PopupWindowName.Callback() {
                    @Override
                    public void callback(UserNumberEntity p, int newSelectedIndex) {
                        selectedIndex = newSelectedIndex;
                        selectedUser = p;
                        // The label is taken from the list at the new index rather than from p.
                        accountView.setText(userEntity.get(selectedIndex).username);
                    }
                });
                // Shows the popup below accountView, shifted 20 pixels left and 20 down.
                popupWindowName.showAsDropDown(accountView, -20, 20);
            }
        }));
    }

    private boolean isLoginEnabled() {
        // Login needs a valid phone and a code of exactly six characters after trimming. For
        // example, " 12345 " trims to five characters and keeps the button off, while "123456"
        // turns it on.
        return isPhoneValid() && codeEditText.getText().toString().trim().length() == 6;
    }


    private boolean isPhoneValid() {
        // Both the send button and the login button depend on this trimmed check.
        return CheckUtils.isPhone(phoneEditText.getText().toString().trim());
    }

    @Override
    public void onDestroy() {
        // Detaches this view from the inner presenter, then disposes the countdown so the interval
        // stops ticking after the fragment is destroyed.
        forgetPasswordPresenter.detachView();
        if (this.subscription != null) {
            this.subscription.dispose();
        }
    }

    private void loadDefaultUser() {
        // Expects the successful send to have filled UserManager's list with at least one account;
        // a null list throws a NullPointerException and an empty userEntity throws an
        // IndexOutOfBoundsException. The first account becomes selectedUser, while the picker
        // label and selectedIndex are left as they were.
        UserListEntity userListEntity = UserManager.getInstance().getUserList();
        this.selectedUser = userListEntity.userEntity.get(0);
        if (userListEntity.userEntity.size() <= 1) {
            this.selectedUser = userListEntity.userEntity.get(0);
        }
    }

    private void initPresenter() {
        // A new presenter is made on each onCreateView and attached with this object as its view;
        // onDestroy detaches it.
        forgetPasswordPresenter = new ForgetPasswordPresenter();
        forgetPasswordPresenter.attachView(this);
    }
}
