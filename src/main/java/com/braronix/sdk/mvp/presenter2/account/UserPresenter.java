/*
 * Drives the SDK's account flows for one view: password, third-party, visitor and saved-token
 * login, registration, user-info fetch and real-name checks. Each request goes through ServiceApi2
 * on the io scheduler, and its result is handled on the main thread. A successful login or
 * registration saves the token through UserManager, shows the floating view, reports a LoginResult
 * to the static login listener and starts a polling logout timer. After login the flow fetches
 * user info and then opens phone binding, new-device verification, or a real-name check that may
 * open certification before the view closes. attachView must run first, because most requests read
 * from the view and the cached context.
 */
package com.braronix.sdk.mvp.presenter2.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.ConfigBean;
import com.braronix.sdk.bean.account.LoginPopupBean;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.entity.BaseRequset;
import com.braronix.sdk.entity.RealNameEntity;
import com.braronix.sdk.entity.UserInfo;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnInterfaceCalledData;
import com.braronix.sdk.mvp.BasePresenter;
import com.braronix.sdk.mvp.IViewContract;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.req.ReqThirdLogin;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DialogUtil;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.RandomUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserPresenter extends BasePresenter<IViewContract.IUserView> {

    /**
     * Set in attachView and used only to look up the channel id for each request, so it is null
     * until a view is attached.
     */
    public Context context;
    /**
     * These are inclusive bounds checked in register, so a 5- or 12-character name is refused
     * before any request is sent.
     */
    public final int usernameMinLength = 6;
    public final int usernameMaxLength = 11;

    @Override
    public void attachView(IViewContract.IUserView view) {
        // The base call comes first so that getView works, and then the view's context is cached
        // in the field.
        super.attachView(view);
        context = view.getContext();
    }

    /**
     * Fetches the config for this channel. It hands response.data to the callback with true, or
     * null with false on failure. Loading is shown before the request and hidden in both outcomes,
     * but only while a view is present.
     */
    public void  getConfig(OnInterfaceCalledData callBack){
        if (getView() != null) {
            getView().showLoading();
        }
        BaseRequset baseRequset = new BaseRequset();
        baseRequset.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().getConfig(baseRequset).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<ConfigBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<ConfigBean> response) {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        if(callBack != null){
                            callBack.onCall(true, response.data);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().hideLoading();
                        }
                        if(callBack != null){
                            callBack.onCall(false, null);
                        }
                    }
                });
    }
    /**
     * logoutTime is compared with the current time in whole seconds, so it acts as an absolute
     * epoch second, not a duration, and zero means no timer. Example: with logoutTime 1000 and a
     * clock at 990 s, the task reruns about twice more and reports logout on the first run where
     * the clock exceeds 1000.
     */
    public final void startLogoutTimer(long logoutTime) {
        // A new session's timer replaces the last one, which stops at its next run.
        logoutTask = null;
        if (logoutTime == 0) {
            return;
        }
        Log.i("show logout", "long time=" + logoutTime);
        // The handler is bound to the looper of the calling thread, so this must be called on a
        // thread with a looper; the login callbacks here call it on the main thread.
        Handler handler = new Handler();
        logoutTask = new Runnable() {
            @Override
            public void run() {
                // A runnable left from an earlier call sees a different logoutTask and drops out
                // without rescheduling, so only the newest timer can report logout.
                if (logoutTask != this) {
                    return;
                }
                long current = System.currentTimeMillis() / 1000;
                if (current > logoutTime) {
                    // This removes only messages that target this handler, and each call creates
                    // its own handler, so other timers' queues are untouched.
                    handler.removeCallbacksAndMessages(null);
                    if (logoutTask != null) {
                        handler.removeCallbacks(logoutTask);
                        logoutTask = null;
                    }
                    Log.i("show logout", "handler removeCallbacks");


                    // There is no null check here, so the static logout listener must be set
                    // before any session with a nonzero offline time expires.
                    SDKManagerPresenter.logoutListener.onSuccess();
                    Log.i("show logout", "long time=" + logoutTime);
                    Log.i("show logout", "time is end,show logout");
                    // the timer stops once logout has been reported
                    return;
                }
                Log.d("show logout", "run next task");
                // The task reposts itself; the chain ends only through the expiry branch above or
                // by being superseded.
                handler.postDelayed(this, 5 * 1000);
            }
        };
        // The first check runs as soon as the looper reaches it, not after five seconds.
        handler.post(logoutTask);
    }
    /**
     * The field is static, so the newest timer is shared by all presenter instances and any
     * instance's startLogoutTimer supersedes another's.
     */
    public static Runnable logoutTask;

    /**
     * Checks a saved token with the server, along with the device id and channel. On success it
     * marks the user logged in and rereads token, offline time and username from UserManager
     * rather than from the response. It then reports them, starts the timer, fetches user info and
     * routes as after a password login. On failure the username login screen opens.
     */
    public final void verifyToken(Context context, String token) {
        ReqToken reqToken = new ReqToken();
        reqToken.token = token;
        reqToken.imeil = DeviceManager.getInstance(context).getImei(context);
        reqToken.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().checkToken(reqToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                if (!isViewAttached()) {
                    return;
                }

                UserManager.getInstance().login();
                String token = UserManager.getInstance().getToken(getView().getContext());
                long offLineTime = UserManager.getInstance().getKeyOfflinetime(getView().getContext());
                String username = UserManager.getInstance().getUsername(getView().getContext(), true);
                if (SDKManagerPresenter.loginListener != null) {
                    LoginResult loginEntity = new LoginResult();
                    loginEntity.token = token;
                    loginEntity.username = username;
                    loginEntity.offlinetime = offLineTime;

                    SDKManagerPresenter.loginListener.onSuccess(loginEntity);
                    // The timer starts only when a login listener is registered.
                    startLogoutTimer(loginEntity.offlinetime);
                }
                FloatView.getInstance().showFloat();

                // getUserInfo stores its result in UserManager before calling back, which is why
                // the branches below read it from there.
                getUserInfo(new OnInterfaceCalled() {
                    @Override
                    public void onCall(boolean isOk) {
                        if (isOk) {
                            UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                            boolean isShowBindPhone = UserManager.getInstance().getUserInfo().isBindMobile();
                            // 是否绑定手机号
                            if (TextUtils.isEmpty(userInfo.mobile) && isShowBindPhone) {
                                // Phone binding is chosen when the account has no mobile and the
                                // server's bind flag is set; new-device verification is checked
                                // only otherwise.
                                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
                                // 判断新设备
                            } else if (UserManager.getInstance().getUserInfo().isNewDevice()) {
                                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.VerifyPhoneFragment");
                            } else {
                                // The callback ignores the real-name result: whenever it fires,
                                // loading is hidden and the view closes. It does not fire when
                                // certification opens instead.
                                isRealName(token, new OnInterfaceCalled() {
                                    @Override
                                    public void onCall(boolean isOk) {
                                        DialogUtil.hideLoading();
                                        getView().close();
                                    }
                                });
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showToast(msg);
                // The passed context must be an Activity for this cast.
                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.LoginUserNameFragment");
            }
        });
    }

    /**
     * Shared by password and third-party login, and it needs response.data to be non-null. It
     * saves the token, username, password, subUsername and offline time as a non-visitor account,
     * and it records the auto-login choice. The listener receives subUsername as the username,
     * while username is what gets saved.
     */
    public final void handleLoginResponse(BaseResponse<UserEntity> response, String pwd, boolean isAutoLogin) {
        if (!isViewAttached()) {
            return;
        }
        UserEntity userEntity = response.data;
        UserManager.getInstance().saveToken(getView().getContext(), false, userEntity.token, userEntity.username, pwd, userEntity.subUsername, userEntity.offlinetime);
        UserManager.getInstance().saveAutoLogin(getView().getContext(), isAutoLogin);
        // 显示悬浮窗
        FloatView.getInstance().showFloat();
        if (SDKManagerPresenter.loginListener != null) {
            LoginResult loginEntity = new LoginResult();
            loginEntity.token = userEntity.token;
            // This is subUsername, not the username stored above.
            loginEntity.username = userEntity.subUsername;
            loginEntity.offlinetime = userEntity.offlinetime;
            SDKManagerPresenter.loginListener.onSuccess(loginEntity);
            startLogoutTimer(loginEntity.offlinetime);
        }

        getUserInfo(new OnInterfaceCalled() {
            @Override
            public void onCall(boolean isOk) {
                if (isOk) {
                    UserInfo userInfo = UserManager.getInstance().getUserInfo().userInfo;
                    boolean isShowBindPhone = UserManager.getInstance().getUserInfo().isBindMobile();
                    // 是否绑定手机号
                    if (TextUtils.isEmpty(userInfo.mobile) && isShowBindPhone) {
                        DialogUtil.hideLoading();
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
                        // 判断新设备
                    } else if (UserManager.getInstance().getUserInfo().isNewDevice()) {
                        ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.VerifyPhoneFragment");
                    } else {
                        isRealName(userEntity.token, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isOk) {
                                DialogUtil.hideLoading();
                                getView().close();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Asks the server whether a real-name popup is due for an unverified user. An isLoginPopup
     * value above 1 opens the certification screen, provided the stored token URL-encodes to
     * non-empty text. A value of 0 or 1 passes false to the callback. Failures only show a toast,
     * so the callback never fires in that case.
     */
    public final void checkLoginPopup(final ReqIsVerified reqIsVerified, final OnInterfaceCalled callBack) {
        ServiceApi2.getInstance().isLoginRealPop(reqIsVerified).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<LoginPopupBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<LoginPopupBean> response) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (response.data.isLoginPopup > 1) {
                            String token = "";
                            try {
                                // If encoding throws, token keeps its initial value and the
                                // emptiness check below shows the toast.
                                token = URLEncoder.encode(UserManager.getInstance().getToken(getView().getContext()), "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            if (TextUtils.isEmpty(token)) {
                                getView().showToast("token 不能为空");
                            } else {
                                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.CertificationFragment");
                            }
                        } else {
                            callBack.onCall(false);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showToast(msg);
                    }
                });
    }

    /**
     * Sends username, password, device id and channel. The view must be attached, because the
     * device id is read from getView without a check.
     */
    public final void loginWithPassword(boolean isAutoLogin, final String username, final String pwd) {
        ReqUserLogin userLogin = new ReqUserLogin();
        userLogin.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        userLogin.username = username;
        userLogin.password = pwd;
        userLogin.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().login(userLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {

            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                // Loading is hidden before handleLoginResponse, which may return early when the
                // view is detached.
                DialogUtil.hideLoading();
                handleLoginResponse(response, pwd, isAutoLogin);
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                if (SDKManagerPresenter.loginListener != null) {
                    // -999 is the code used for every failed login or registration in this class.
                    SDKManagerPresenter.loginListener.onError(-999, msg);
                }
                getView().showToast(msg);
                DialogUtil.hideLoading();
            }
        });
    }

    /**
     * Uses the context argument rather than the field, and it must be an Activity for the fallback
     * cast. An empty saved token goes straight to the username login screen without any request.
     */
    public void autoLogin(Context context) {
        String token = UserManager.getInstance().getToken(context);
        // Only whether the token is empty is logged, never its value.
        MgLog.msg("get token, empty=" + TextUtils.isEmpty(token));
        if (!TextUtils.isEmpty(token)) {
            verifyToken(context, token);

        } else {
            ViewManager.startFragment((Activity) context, "com.braronix.sdk.ui.LoginUserNameFragment");
        }
    }

    /**
     * Registers a user-chosen account or, when isVisitor is true, a visitor account whose request
     * carries type visitor. On success it saves the account with auto-login always on, reports the
     * login as the login paths do, and starts the logout timer. It then always opens the
     * phone-binding screen instead of the user-info routing.
     */
    public final void registerAccount(final boolean isVisitor, final String userName, final String pwd) {
        ReqUserRegister userRegister = new ReqUserRegister();
        userRegister.username = userName;
        userRegister.password = pwd;
        if (isVisitor) {
            userRegister.type = "visitor";
        }
        userRegister.channel_id = CheckUtils.getThirdChannelId(context);
        userRegister.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        ServiceApi2.getInstance().register(userRegister)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {
            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                // Loading is hidden before the attach check, so the dialog closes even if the view
                // has gone.
                DialogUtil.hideLoading();
                if (!isViewAttached()) {
                    return;
                }
                UserEntity userEntity = response.data;
                // The saved password is the one passed in, which for visitors is the random one
                // from youkeLogin.
                UserManager.getInstance().saveToken(getView().getContext(), isVisitor, userEntity.token, userEntity.username, pwd, userEntity.subUsername, userEntity.offlinetime);
                UserManager.getInstance().saveAutoLogin(getView().getContext(), true);
                // 显示悬浮窗
                FloatView.getInstance().showFloat();

                if (SDKManagerPresenter.loginListener != null) {
                    LoginResult loginEntity = new LoginResult();
                    loginEntity.token = userEntity.token;
                    loginEntity.username = userEntity.subUsername;
                    loginEntity.offlinetime = userEntity.offlinetime;
                    //注册 微信
                    AppLogManager.getInstance().register("wechat", true);
                    SDKManagerPresenter.loginListener.onSuccess(loginEntity);
                    startLogoutTimer(loginEntity.offlinetime);
                }

                ViewManager.startFragment((Activity) getView().getContext(), "com.braronix.sdk.ui.BindPhoneFragment");
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                if (SDKManagerPresenter.loginListener != null) {
                    SDKManagerPresenter.loginListener.onError(-999, msg);
                }
                getView().showToast(msg);
                DialogUtil.hideLoading();
            }
        });
    }


    /**
     * Requests the profile for the saved username and token, stores response.data in UserManager
     * and then calls back true. On failure it toasts and calls back false. The view must be
     * attached, because the request fields read getView without a check even though the loading
     * calls are guarded.
     */
    public void getUserInfo(final OnInterfaceCalled callBack) {
        if (getView() != null) {
            getView().showLoading();
        }
        ReqUserInfo userInfo = new ReqUserInfo();
        userInfo.username = UserManager.getInstance().getUsername(getView().getContext(), false);
        userInfo.token = UserManager.getInstance().getToken(getView().getContext());
        userInfo.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().userInfo(userInfo).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<UserInfoBean>>() {

                    @Override
                    public void onSuccess(BaseResponse<UserInfoBean> response) {
                        UserManager.getInstance().setUserInfo(response.data);
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                        if (callBack != null) {
                            callBack.onCall(true);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (getView() != null) {
                            getView().showToast(msg);
                            getView().hideLoading();
                        }
                        if (callBack != null) {
                            callBack.onCall(false);
                        }
                    }
                });
    }


    /**
     * Checks verification for the given token. An isVerified value of 1 toasts success and calls
     * back true. Any other value passes the same request to checkLoginPopup, whose callback may
     * receive false. A failed check still calls back true after a toast, so the login flow closes
     * either way.
     */
    public void isRealName(final String token, final OnInterfaceCalled callBack) {
        final ReqIsVerified reqIsVerified = new ReqIsVerified();
        reqIsVerified.token = token;
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().isVerified(reqIsVerified).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<RealNameEntity>>() {
            @Override
            public void onSuccess(BaseResponse<RealNameEntity> response) {
                // response.data is read before the attach check, so it must be present on success.
                if (1 == response.data.isVerified) {
                    if (!isViewAttached()) {
                        return;
                    }
                    getView().showToast("登录成功");
                    callBack.onCall(true);
                } else {
                    checkLoginPopup(reqIsVerified, callBack);
                }
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                getView().showToast(msg);
                DialogUtil.hideLoading();
                callBack.onCall(true);
            }
        });
    }


    /**
     * Only emptiness is checked here, with no length limits. The loading dialog is shown only
     * while a view is attached, and loginWithPassword's callbacks hide it.
     */
    public void login(Context context, final boolean isAutoLogin, final String username, final String pwd) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {

            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_username_or_password_not_null")));
            return;
        }
        if (isViewAttached()) {
            DialogUtil.showLoading(context);
        }
        loginWithPassword(isAutoLogin, username, pwd);
    }

    public void register(Context context, String username, final String pwd) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_username_or_password_not_null")));
            return;
        }
        // Example: a 5-character name like abc12 or any 12-character name is refused here.
        if (username.length() < usernameMinLength || username.length() > usernameMaxLength) {
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_please_input_limit_account")));
            return;
        }
        // Passwords must be 6 to 15 characters inclusive, so a 16-character password fails.
        if (pwd.length() < 6 || pwd.length() > 15) {
            getView().showToast(context.getString(MResource.getIdByName(context, "string", "braronix_string_error_pwd")));
            return;
        }

        if (isViewAttached()) {
            DialogUtil.showLoading(context);
        }
        // false marks a normal account; youkeLogin passes true.
        registerAccount(false, username, pwd);

    }

    /**
     * Logs in with an external account identified by username and typeId. On success the shared
     * handler saves an empty password, and that handler's routing decides when loading is hidden.
     */
    public void thirdLogin(final boolean isAutoLogin, final String username, final String typeId) {
        ReqThirdLogin userLogin = new ReqThirdLogin();
        userLogin.imeil = DeviceManager.getInstance(getView().getContext()).getImei(getView().getContext());
        userLogin.username = username;
        userLogin.typeId = typeId;
        userLogin.channel_id = CheckUtils.getThirdChannelId(context);
        ServiceApi2.getInstance().thirdLogin(userLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {

            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                handleLoginResponse(response, "", isAutoLogin);
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                if (SDKManagerPresenter.loginListener != null) {
                    SDKManagerPresenter.loginListener.onError(-999, msg);
                }
                getView().showToast(msg);
                DialogUtil.hideLoading();
            }
        });


    }

    /**
     * Creates a visitor in two steps: the server generates a username, then registerAccount
     * registers it with a random 10-character password that is saved with the token. The method
     * returns at once, before either request finishes, and the outcome arrives through
     * registerAccount. The loading dialog shown here stays up until registration ends or
     * generation fails.
     */
    public String youkeLogin(Context context) {
        DialogUtil.showLoading(context);
        BaseRequset baseRequset = new BaseRequset();
        ServiceApi2.getInstance().generateUser(baseRequset).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new DefaultObserver<BaseResponse<UserEntity>>() {

            @Override
            public void onSuccess(BaseResponse<UserEntity> response) {
                if (!isViewAttached()) {
                    return;
                }
                UserEntity userEntity = response.data;
                String password = RandomUnit.getRandomString(10);
                registerAccount(true, userEntity.username, password);
            }

            @Override
            public void onFail(String msg) {
                if (!isViewAttached()) {
                    return;
                }
                DialogUtil.hideLoading();
                getView().showToast(msg);
            }
        });

        return "";
    }


    @Override
    public boolean isViewAttached() {
        // Requires both the view and its context to be non-null, and most callbacks check this
        // before touching the view.
        return getView() != null && getView().getContext() != null;
    }
}
