package com.braronix.sdk.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;

/**
 * description: 继承于Activity的生命周期的同时拓展一部分功能性接口
 **/
public interface BraroNixSDKImpl {

    /**
     * 初始化application
     */
    public void initApplication(Context context);

    /**
     * 绑定基础上下文
     */
    public void attachBaseContext(Activity activity, Context context);
    /**
     * 调用OnCreate方法
     */
    public void onCreate(Context context);

    /**
     * 调用onStart方法
     */
    public void onStart(Context context);


    /**
     * 调用onResume方法
     */
    public void onResume(Context context);

    /**
     * 调用onPause方法
     */
    public void onPause(Context context);

    /**
     * 设置用户退出登录回调监听
     */
    public void setUserLogoutCallback(OnLogoutCallback listener);

    /**
     * 调用onDestroy方法
     */
    public void onDestroy(Context context);

    /**
     * 调用onStop方法
     */
    public void onStop(Context context);

    /**
     * 调用onRestart方法
     */
    public void onRestart(Context context);

    /**
     * 调用onNewIntent方法
     */
    public void onNewIntent(Context context, Intent intent);

    /**
     * 返回键事件处理
     */
    public void onBackPressed(Context context);

    /**
     * 配置改变监听
     */
    public void onConfigurationChanged(Context context, Configuration config);

    /**
     * 页面结果回调
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data);

    /**
     * 设置协议点击回调
     */
    public void setAgreementClickCallBack(OnAgreementClick listener);

    /**
     * 调用登录SDK
     */
    public void login(Context context, boolean isLogout);

    /**
     * 退出登录
     */
    public void logout(Context context);

    /**
     * 调用支付
     */
    public void pay(Context context, PayParam params, OnPayCallback listener);

    /**
     * 游戏调用创建以及上传角色接口
     */
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback listener);

    /**
     * 退出
     */
    public void exit(Context context, OnExitCallback listener);

    /**
     * 权限回调
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 获取实名信息
     */
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback listener);

    /**
     * 调用登录SDK并回调登录结果
     */
    public void login(Context context, boolean isLogout,OnLoginCallback callback);
}
