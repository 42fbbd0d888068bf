/*
 * Top-level SDK facade that exposes init and recycle, login, logout, payment, role-data upload,
 * exit, verified-info queries and floating-view control. Results return through the listener or
 * callback passed into each call, except logout, which takes none; its listener is registered
 * separately through setUserLogoutListener. Every payment and role field is passed as a String,
 * and only isCreateRole is a boolean.
 */
package com.braronix.sdk.mvp.Iface;

import android.content.Context;

import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;

public interface ISDKManagerPresenter {

    /**
     * 初始化
     */
    void init(Context context);

    /**
     * 回收资源
     */
    void recycle(Context context);

    /**
     * 登录
     */
    void showLogin(Context mContext, OnLoginListener listener);

    /**
     * 登出
     */
    void logout(Context mContext);

    /**
     * 设置登出监听
     */
    void setUserLogoutListener(OnLogoutListener listener);

    /**
     * 支付
     */
    void showPay(Context mContext, String money, String roleId, String roleName, String roleLevel,
                 String serverId, String productName, String attach, String serverName,
                 OnPayResultListenter listener);

    /**
     * 上传数据
     */
    void setGameRoleInfo(Context mContext, String serverId, String serverName, String roleName, String roleId,
                         String roleBalance, String vipLevel, String roleLevel,
                         String partyName, String roleCreateTime,
                         boolean isCreateRole, OnUploadCallback callback);

    /**
     * 退出
     */
    void exit(Context mContext, OnExitListener exitCallback);

    /**
     * 查看实名信息
     */
    public void queryVerifiedInfo(Context mContext, OnVerifiedInfoCallback callback);

    /**
     * Of the four floating-view methods, only initFloatView and showFloatView take a Context;
     * hideFloatView and removeFloatView take no arguments at all.
     */
    void initFloatView(Context mContext);

    void showFloatView(Context mContext);

    void hideFloatView();

    void removeFloatView();

}
