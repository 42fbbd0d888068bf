/*
 * Implements the SDK entry points a game calls. init stores the context, sets the AES key and
 * submits app info; login, payment, logout, exit and role-info calls then each hand off to a
 * helper presenter, a server call or an SDK activity. showLogin, showPay and exit share one static
 * timestamp, so one of them arriving within two seconds of the last accepted one is dropped.
 * Listeners sit in public static fields that other classes can read without holding this
 * presenter. The floating view is shown only while UserManager reports a login, and logout, exit
 * and recycle hide it.
 */
package com.braronix.sdk.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.braronix.sdk.DeviceManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.VerifiedInfoEntity;
import com.braronix.sdk.listener.OnActivityResultListener;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnInterfaceCalled;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLoginWxListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.VerifiedInfoResult;
import com.braronix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.braronix.sdk.mvp.presenter2.OperationRoleInfoPresenter;
import com.braronix.sdk.mvp.presenter2.SubmitAppInfoPresenter;
import com.braronix.sdk.mvp.presenter2.account.IsPayRealPopPresenter;
import com.braronix.sdk.mvp.presenter2.account.LogoutPresenter;
import com.braronix.sdk.mvp.view.ExitGameDialog;
import com.braronix.sdk.service.net.req.ReqIsVerified;
import com.braronix.sdk.service.net.serviceapi.DefaultObserver;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;
import com.braronix.sdk.util.AESUtil;
import com.braronix.sdk.util.ActivityManagerUtils;
import com.braronix.sdk.util.CheckUtils;
import com.braronix.sdk.util.DesUtil;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.util.notch.NotchTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SDKManagerPresenter implements ISDKManagerPresenter {

    /**
     * Set by init and used by exit to build its dialog; recycle clears it, so init must run again
     * before exit.
     */
    private Context mContext;
    /**
     * Public static, so other classes can read or set these without a reference to this presenter;
     * each assignment replaces the previous listener.
     */
    public static OnLogoutListener logoutListener;
    public static OnLoginListener loginListener;
    public static OnLoginWxListener loginWxListener;
    public static boolean EnableVisitor;
    public static OnActivityResultListener activityResultListener;
    /**
     * Time of the last accepted showLogin, showPay or exit call. Being static, it is shared by all
     * three and by every instance; 0 means none yet.
     */
    private static long lastClickTime;
    /**
     * Throttle window in milliseconds: with lastClickTime at 10000, a call at 11500 is dropped
     * (1500 < 2000) and a call at 12000 passes.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;

    /**
     * Ignores its argument and returns true whenever ActivityManagerUtils holds a login activity,
     * which makes showLogin skip opening another.
     */
    private boolean isRunningActivityClass(Context context) {
        return ActivityManagerUtils.getInstance().getLoginActivity() != null ? true : false;
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // The AES key is set before the device manager and the app-info submission below run.
        AESUtil.setKey(DesUtil.getData());
        DeviceManager.getInstance(mContext.getApplicationContext());
        submitAppInfo(context);
    }

    private void submitAppInfo(Context context) {
        SubmitAppInfoPresenter presenter = new SubmitAppInfoPresenter();
        presenter.submitAppInfo(context);
    }

    /**
     * The notch helper casts the context, so callers must pass an Activity; the notch setup runs
     * before the float view is initialised.
     */
    @Override
    public void initFloatView(Context context) {
        //刘海屏使用
        NotchTools.getFullScreenTools().fullScreenDontUseStatus((Activity) context);
        FloatView.getInstance().init(context);
    }

    @Override
    public void removeFloatView() {
        FloatView.getInstance().removeFloat();
    }

    @Override
    public void showFloatView(Context context) {
        // With no login nothing is shown, so the float view only appears for a signed-in user.
        if (!UserManager.getInstance().isLogin()) {
            MgLog.msg("没登录 不显示");
            return;
        }

        FloatView.getInstance().showFloat();
    }

    @Override
    public void hideFloatView() {
        FloatView.getInstance().hideFloat();
    }

    @Override
    public void showLogin(Context context, OnLoginListener listener) {
        // Shared throttle: a call within MIN_CLICK_DELAY_TIME of the last accepted login, pay or
        // exit call returns at once, and an accepted call restarts the window.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        // Emits a single item and completes; the subscriber below does the real work once that
        // item passes the debounce stage.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).debounce(MIN_CLICK_DELAY_TIME, TimeUnit.MICROSECONDS)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        MgLog.msg("线程  showLogin====" + Thread.currentThread());
                        // If a login activity is already open, nothing starts and the stored
                        // loginListener is left unchanged.
                        if (!isRunningActivityClass(context)) {
                            loginListener = listener;
                            Intent intent = new Intent();
                            // Launched by a class-name string, so renaming that activity class
                            // means changing this string too.
                            intent.setClassName(context, "com.braronix.sdk.ui.SDKMainActivity");
                            context.startActivity(intent);
                        }
                    }
                });

    }

    @Override
    public void showPay(Context context, String money, String roleId, String roleName, String roleLevel,
                        String serverId, String productName, String attach, String serverName, OnPayResultListenter listener) {
        // The login check comes before the throttle, so a call rejected here does not move
        // lastClickTime.
        if (!UserManager.getInstance().isLogin()) {
            Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                if (emitter.isDisposed()) {
                    return;
                }
                emitter.onNext(1);
                emitter.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).debounce(MIN_CLICK_DELAY_TIME, TimeUnit.MICROSECONDS)
                // debounce 可能在计算线程发出, 而实名检查要在主线程建对话框
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        MgLog.msg("线程  showPay====" + Thread.currentThread());
                        // The result listener goes into PayPresenter's static field before the
                        // real-name check starts.
                        PayPresenter.onPayResultListenter = listener;
                        IsPayRealPopPresenter presenter = new IsPayRealPopPresenter();
                        presenter.isRealName(context, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean data) {
                                // The callback's boolean is ignored: whenever isRealName calls
                                // back, the payment activity opens with the order fields below.
                                Intent intent = new Intent();

                                // Extra keys are plain strings, and the receiving activity has to
                                // read the same names.
                                intent.putExtra("charge_money", money);
                                intent.putExtra("charge_roleid", roleId);
                                intent.putExtra("charge_rolename", roleName);
                                intent.putExtra("charge_rolelevel", roleLevel);
                                intent.putExtra("charge_productname", productName);
                                intent.putExtra("charge_serverid", serverId);
                                intent.putExtra("charge_attach", attach);
                                intent.putExtra("charge_servername", serverName);

                                intent.setClassName(context, "com.braronix.sdk.ui.PayActivity");
                                context.startActivity(intent);
                            }
                        });

                    }
                });
    }


    @Override
    public void setUserLogoutListener(OnLogoutListener listener) {
        // Replaces any earlier listener; null is allowed because logout checks for it before
        // calling.
        logoutListener = listener;
    }

    @Override
    public void logout(Context context) {
        LogoutPresenter logoutPresenter = new LogoutPresenter();
        // Local state is cleared only inside this callback, whatever boolean it receives. If
        // LogoutPresenter never calls back, the user stays logged in locally.
        logoutPresenter.logout(context, new OnInterfaceCalled() {
            @Override
            public void onCall(boolean data) {
                // Order: the local session is cleared first, then the game's listener is told,
                // then the float view is hidden.
                UserManager.getInstance().logout(context);
                if (logoutListener != null) {
                    logoutListener.onSuccess();
                }
                hideFloatView();
            }
        });
    }

    @Override
    public void queryVerifiedInfo(final Context context, final OnVerifiedInfoCallback callback) {

        // The request carries the stored token and the third-party channel id from CheckUtils.
        ReqIsVerified reqIsVerified = new ReqIsVerified();
        reqIsVerified.token = UserManager.getInstance().getToken(context);
        reqIsVerified.channel_id = CheckUtils.getThirdChannelId(context);
        // The request runs on the io scheduler, and its results are delivered on the main thread.
        ServiceApi2.getInstance()
                .verifyInfo(reqIsVerified)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<VerifiedInfoEntity>>() {
                    @Override
                    public void onFail(String errorMsg) {
                        // Transport or parse failures report the fixed code -99, which is kept
                        // apart from the server codes passed through below.
                        callback.requestFail(-99, errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseResponse<VerifiedInfoEntity> verifiedInfoResultBaseResponse) {
                        VerifiedInfoEntity result = verifiedInfoResultBaseResponse.data;
                        int serverCode = verifiedInfoResultBaseResponse.code;
                        // Only server code 1 counts as success. For example, code 1 builds a
                        // VerifiedInfoResult copying code, msg, time and six identity fields,
                        // while code 0 goes to requestFail with the server's msg.
                        switch (serverCode) {
                            case 1: {
                                VerifiedInfoResult verifiedResult = new VerifiedInfoResult();
                                verifiedResult.setCode(verifiedInfoResultBaseResponse.code);
                                verifiedResult.setMsg(verifiedInfoResultBaseResponse.msg);
                                verifiedResult.setTime(verifiedInfoResultBaseResponse.time);

                                VerifiedInfoResult.DataBean dataBean = new VerifiedInfoResult.DataBean();
                                dataBean.setAge(result.age);
                                dataBean.setBirthday(result.birthday);
                                dataBean.setIdcard(result.idcard);
                                dataBean.setSex(result.sex);
                                dataBean.setIs_verified(result.is_verified);
                                dataBean.setRealname(result.realname);
                                verifiedResult.setData(dataBean);
                                callback.requestSucc(verifiedResult);
                            }
                            break;
                            default: {
                                callback.requestFail(serverCode, verifiedInfoResultBaseResponse.msg);
                            }
                            break;
                        }
                    }
                });
    }

    @Override
    public void exit(Context context, OnExitListener listener) {
        // Same shared throttle as showLogin and showPay: an exit within two seconds of either of
        // them is ignored.
        if (lastClickTime == 0 || System.currentTimeMillis() - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = System.currentTimeMillis();
        } else {
            return;
        }
        // The dialog is built from mContext set by init, not from the context argument.
        new ExitGameDialog(mContext, new ExitGameDialog.Callback() {
            @Override
            public void confirm() {
                hideFloatView();
                // listener must be non-null. It is notified before System.exit ends the process,
                // after which no further code here runs.
                listener.onSuccess();
                System.exit(0);
            }
        }).show();
    }

    @Override
    public void recycle(Context context) {
        MgLog.msg("回收资源");
        // Clears the local login without a server call, unlike logout, and does not notify
        // logoutListener.
        UserManager.getInstance().logout(context);
        hideFloatView();
        // After this, exit has no context to build its dialog until init runs again.
        mContext = null;
    }


    @Override
    public void setGameRoleInfo(Context context, String serverId,
                                String serverName, String roleName, String roleId, String roleBalance,
                                String vipLevel, String roleLevel, String partyName, String roleCreateTime, boolean isCreateRole, OnUploadCallback callback) {

        // Passes every argument unchanged to a new OperationRoleInfoPresenter, which reports back
        // through callback.
        OperationRoleInfoPresenter presenter = new OperationRoleInfoPresenter();
        presenter.operationRole(context, serverId, serverName, roleName, roleId, roleBalance,
                vipLevel, roleLevel, partyName, roleCreateTime, isCreateRole, callback);
    }
}
