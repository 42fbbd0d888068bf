/*
 * Registers a new account by phone number: it validates the input, requests a registration SMS
 * code, submits the registration and then checks the real-name status for the new token. On a
 * successful registration, register saves the credentials through UserManager, notifies the shared
 * static SDKManagerPresenter.loginListener and shows the float view. It then calls isRealName. If
 * the account is unverified, isRealName hands the same request to checkLoginPopup, which either
 * opens the certification screen or calls back at once. The callback passed in from register
 * closes the view. Every network call subscribes on the io scheduler and delivers its result on
 * the Android main thread.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.text.TextUtils;

import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterPhonePresenter extends BasePresenter {

    /**
     * Asks the server whether certification must be shown at login. onInterfaceCalled is invoked
     * only in the branch that does not open the certification screen. A failed request, an empty
     * token or a started certification screen never calls it, so the caller's continuation does
     * not run in those cases.
     */
    public final void checkLoginPopup(ReqIsVerified reqIsVerified, OnInterfaceCalled onInterfaceCalled) {
        ServiceApi2.getInstance()
                .isLoginRealPop(reqIsVerified).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultObserver<BaseResponse<LoginPopupBean>>() {
                            @Override
                            public void onFail(String msg) {
                                // The response arrives later on the main thread, by which time the
                                // view may be gone, so each view call is guarded here.
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showToast(msg);
                            }

                            @Override
                            public void onSuccess(
                                    BaseResponse<LoginPopupBean> loginPopupBeanBaseResponse) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Only values above 1 open the certification screen. For 0 or 1
                                // the caller is told at once.
                                if (loginPopupBeanBaseResponse.data.isLoginPopup > 1) {
                                    // The token is URL-encoded as UTF-8. If encoding throws, the
                                    // token stays empty and the check below stops before the
                                    // screen opens.
                                    String token = "";
                                    try {
                                        token = URLEncoder.encode(
                                                UserManager.getInstance()
                                                        .getToken(getView().getContext()), "utf-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                    // The certification screen is opened only with a non-empty
                                    // saved token. Otherwise a toast is shown and no callback
                                    // follows.
                                    if (TextUtils.isEmpty(token)) {
                                        getView().showToast("token 不能为空");
                                        return;
                                    }
                                    // The view's context is cast to Activity, so this presenter
                                    // must be attached to a view whose context is an Activity.
                                    ViewManager.startFragment(
                                            ((Activity) getView().getContext()),
                                            "com.braronix.sdk.ui.CertificationFragment");
                                } else {
                                    onInterfaceCalled.onCall(true);
                                }
                            }
                        });
    }

    /**
     * Checks whether the account behind token has passed real-name verification. A verified
     * account gets a toast and a callback of true. An unverified account is passed to
     * checkLoginPopup. A failed request still calls back with true, so the caller's flow continues
     * even when the status is unknown.
     */
    public void isRealName(String token, OnInterfaceCalled onInterfaceCalled) {
        ReqIsVerified reqIsVerified = new ReqIsVerified();
        reqIsVerified.token = token;
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance()
                .isVerified(reqIsVerified).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultObserver<BaseResponse<RealNameEntity>>() {
                            @Override
                            public void onSuccess(
                                    BaseResponse<RealNameEntity> realNameResponse) {
                                // Any value other than 1, including 0, counts as unverified;
                                // checkLoginPopup calls back unless certification is forced.
                                if (realNameResponse.data.isVerified != 1) {
                                    // The same request object, with its token and channel id, is
                                    // reused for the popup check, so both calls describe the same
                                    // account and channel.
                                    checkLoginPopup(reqIsVerified, onInterfaceCalled);
                                    DialogUtil.hideLoading();
                                } else {
                                    if (!isViewAttached()) {
                                        return;
                                    }
                                    getView().showToast("登录成功");
                                    onInterfaceCalled.onCall(true);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                getView().showToast(msg);
                                DialogUtil.hideLoading();
                                onInterfaceCalled.onCall(true);
                            }
                        });
    }

    /**
     * Requests an SMS code for the "register" action. The optional callback receives true once the
     * server accepts the request and false on failure, and it may be null.
     */
    public void sendSms(String mobile, String captcha, String random,
                        OnInterfaceCalled onInterfaceCalled) {
        ReqSendSms reqSendSms = new ReqSendSms();
        reqSendSms.action = "register";
        reqSendSms.mobile = mobile;
        reqSendSms.captcha = captcha;
        reqSendSms.random = random;
        reqSendSms.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
        ServiceApi2.getInstance()
                .sendSms(reqSendSms).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new DefaultObserver<BaseResponse<Object>>() {
                            @Override
                            public void onSuccess(
                                    BaseResponse<Object> objectBaseResponse) {
                                getView().showToast("短信已发送");
                                if (onInterfaceCalled != null) {
                                    onInterfaceCalled.onCall(true);
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                getView().showToast(msg);
                                if (onInterfaceCalled != null) {
                                    onInterfaceCalled.onCall(false);
                                }
                            }
                        });
    }

    /**
     * Validates and submits a phone registration. All three fields must be non-empty and account
     * must pass CheckUtils.isPhone. The password length must be between 6 and 15 inclusive: a
     * 5-character password is rejected, 15 characters pass and 16 are rejected. Each rejection
     * shows a resource string and returns before any network call.
     */
    public void register(String account, String pass, String code) {
        if (!TextUtils.isEmpty(account)
                && !TextUtils.isEmpty(pass)
                && !TextUtils.isEmpty(code)) {
            if (!CheckUtils.isPhone(account)) {
                getView().showToast(getView().getContext().getString(MResource.getIdByName(
                        getView().getContext(), "string", "braronix_string_error_phone")));
                return;
            }
            if (pass.length() < 6 || pass.length() > 15) {
                getView().showToast(getView().getContext().getString(MResource.getIdByName(
                        getView().getContext(), "string", "braronix_string_error_pwd")));
                return;
            }
            // Loading is shown only after validation passes, and both onFail and onSuccess hide it
            // again.
            getView().showLoading();
            final ReqUserRegister regEntity = new ReqUserRegister();
            regEntity.username = (account);
            regEntity.smsCode = (code);
            regEntity.password = (pass);
            regEntity.type = ("mobile");
            regEntity.channel_id = CheckUtils.getThirdChannelId(getView().getContext());
            ServiceApi2.getInstance()
                    .register(regEntity).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new DefaultObserver<BaseResponse<UserEntity>>() {
                                @Override
                                public void onFail(String msg) {
                                    // A failed registration is reported to the shared login
                                    // listener, if one is set, with the fixed error code -999
                                    // before the toast.
                                    OnLoginListener loginListener = SDKManagerPresenter.loginListener;
                                    if (loginListener != null) {
                                        loginListener.onError(-999, msg);
                                    }
                                    getView().showToast(msg);
                                    getView().hideLoading();
                                }

                                @Override
                                public void onSuccess(
                                        BaseResponse<UserEntity> userEntityBaseResponse) {
                                    UserEntity userEntity = userEntityBaseResponse.data;
                                    // The password stored is the one typed into the request, while
                                    // the token, names and offline time come from the server
                                    // response.
                                    UserManager.getInstance().saveToken(getView().getContext(),
                                            false, userEntity.token, userEntity.username,
                                            regEntity.password, userEntity.subUsername,
                                            userEntity.offlinetime);
                                    // The login result carries subUsername as its username,
                                    // matching the value saved alongside the token above. The
                                    // listener is notified only when it has been set.
                                    if (SDKManagerPresenter.loginListener != null) {
                                        LoginResult result = new LoginResult();
                                        result.token = userEntity.token;
                                        result.username = userEntity.subUsername;
                                        AppLogManager.getInstance().register("wechat", true);
                                        SDKManagerPresenter.loginListener.onSuccess(result);
                                    }
                                    // The float view is shown and loading is hidden before the
                                    // real-name check starts, so that check runs without this
                                    // view's loading indicator.
                                    FloatView.getInstance().showFloat();
                                    getView().hideLoading();
                                    // The view closes whenever isRealName or checkLoginPopup calls
                                    // back, whatever the boolean. On the certification path no
                                    // callback comes, so the view stays open while the
                                    // certification screen starts.
                                    isRealName(userEntity.token, new OnInterfaceCalled() {
                                        @Override
                                        public void onCall(boolean success) {
                                            getView().close();
                                        }
                                    });
                                }
                            });
        } else {
            // A single message covers any empty field among account, password and code.
            getView().showToast(getView().getContext().getString(MResource.getIdByName(
                    getView().getContext(), "string", "braronix_string_phone_or_validcode_not_null")));
        }
    }
}
