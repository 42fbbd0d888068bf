/*
 * Public entry point of the SDK. It forwards game calls to one ISDKManagerPresenter, which most
 * methods fetch lazily by name from PresenterManager. init must run before showLogin: it
 * initializes the presenter, caches any HumeSDK channel through DeviceManager and sets
 * isInitOnCreate, without which showLogin only shows a toast. showLogin also starts AppLog
 * reporting and the shake sensor. recycle drops the singleton, so the next getInstance builds a
 * fresh manager.
 */
package com.braronix.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.hume.readapk.HumeSDK;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.mvp.Iface.ISDKManagerPresenter;
import com.braronix.sdk.ui.ShakeUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.MLog;

public class SDkManager {
    private static SDkManager instance;

    private SDkManager() {
    }

    public synchronized static SDkManager getInstance() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MgLog.msg("myLooper,SDkManager");
        }
        if (instance == null) {
            instance = new SDkManager();
        }
        return instance;
    }

    private ISDKManagerPresenter mManagerPresenter;
    /**
     * Set only by init; showLogin refuses to run until it is true.
     */
    private boolean isInitOnCreate = false;

    /**
     * Application-level setup, separate from init, that only initializes DownloadControl.
     */
    public void initApplication(Context context) {
        DownloadControl.getImpl().init(context);
    }

    /**
     * 活动页面调用方法初始化 ,必须在所有初始化动作之前调用一次
     */
    public void init(Context context) {
        // The presenter is created once and reused. If PresenterManager returns null, the call
        // below throws NullPointerException.
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.init(context);
        // A non-empty HumeSDK channel overwrites the cached channel that
        // DeviceManager.getNewChannel falls back to.
        String data = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(data)) {
            DeviceManager.saveChannelCache(context, data);
        }
        isInitOnCreate = true;

    }

    /**
     * 打开账户登陆功能
     */
    public void showLogin(Context context, OnLoginListener listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        if (!isInitOnCreate) {
            Toast.makeText(context, "初始化失败,请检查初始化事件", Toast.LENGTH_SHORT).show();
            return;
        }
        // Needs an Activity context for the cast. AppLogManager.init runs on every showLogin but
        // sets AppLog up only once.
        AppLogManager.getInstance().init((Activity) context);

        ShakeUtils.getInstance().initSensorManager(context);
        mManagerPresenter.showLogin(context, listener);
    }


    /**
     * 支付的功能打开
     */
    public void showPay(Context context, String money, String roleId, String roleName, String roleLevel, String serverId, String serverName, String productName, String attach, OnPayResultListenter resultListener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        // productName and attach are passed before serverName, an order that differs from this
        // method's own parameters.
        mManagerPresenter.showPay(context, money, roleId, roleName, roleLevel, serverId,productName, attach, serverName, resultListener);

    }

    /**
     * 实名认证功能
     */
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.queryVerifiedInfo(context, listener);
    }


    public void setUserLogoutListener(final OnLogoutListener listener) {
        if (mManagerPresenter != null || isInitOnCreate) {
            mManagerPresenter.setUserLogoutListener(listener);
        } else {
            MLog.msg("setUserLogoutListener:error:" + "  必须调用 OnCreate方法在前 后在调用全局监听器");
            // With no presenter yet, registration is retried once after 1000 ms on a Handler tied
            // to the calling thread's looper. If the presenter is still null then, the listener is
            // dropped.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mManagerPresenter != null) {
                        mManagerPresenter.setUserLogoutListener(listener);
                    }
                }
            }, 1000);
        }
    }


    public void setGameRoleInfo(Context context, String serverId, String serverName, String roleName, String roleId, String roleBalance, String vipLevel, String roleLevel, String partyName, String roleCreateTime, boolean isCreateRole, OnUploadCallback listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.setGameRoleInfo(context, serverId, serverName, roleName, roleId, roleBalance, vipLevel, roleLevel, partyName, roleCreateTime, isCreateRole, listener);
    }

    public void recycle(Context context) {
        // After recycle, getInstance returns a new manager with no presenter and isInitOnCreate
        // false, so init must run again before showLogin.
        mManagerPresenter.recycle(context);
        instance = null;
    }


    /***
     * 登出功能
     */
    public void logout(Context context) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.logout(context);
    }

    /**
     * 退出游戏功能
     */
    public void exit(Context context, OnExitListener listener) {
        if (mManagerPresenter == null) {
            mManagerPresenter = (ISDKManagerPresenter) PresenterManager.getInstance(context).getPresenter("SDKManagerPresenter");
        }
        mManagerPresenter.exit(context, listener);
    }

    public void initFloatView(Context context) {
        // Does nothing until some earlier call has created the presenter.
        if (mManagerPresenter != null) {
            mManagerPresenter.initFloatView(context);
        }
    }

    public void showFloatView(Context context) {
        if (mManagerPresenter != null) {
            mManagerPresenter.showFloatView(context);
        }
    }

    public void hideFloatView() {
        // Unlike showFloatView, this has no presenter check, so an earlier call must have created
        // the presenter.
        mManagerPresenter.hideFloatView();
    }


    public void removeFloatView(){
        mManagerPresenter.removeFloatView();
    }

}
