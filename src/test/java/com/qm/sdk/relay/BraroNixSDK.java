/*
 * Stands in as a channel plugin implementing BraroNixSDKImpl, so tests can see what the SDK hands
 * a channel and how it treats the channel's answers. Login with a callback, pay and role report
 * each answer their callback synchronously, before the call returns. Every lifecycle and other
 * hook does nothing. The last pay and role handed over are kept in static fields, so the test can
 * read them without holding this instance.
 */
package com.qm.sdk.relay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;

/**
 * The plugin a channel other than "braronix" brings (channel "relay", for RelayTest): its own
 * login answers at once with the channel's verified user and token; its cashier keeps the order
 * the SDK hands on and answers unpaid; it takes the role the SDK hands on.
 */
public class BraroNixSDK implements BraroNixSDKImpl {
    /**
     * Used as user id, username and inside the token, so a test can match all three against this
     * one constant.
     */
    public static final String CHANNEL_USER = "relay-player-42";
    /** What the SDK handed on for the last pay and role report. */
    public static PayParam lastPay;
    /**
     * Never cleared here, so a value lingers across tests until the next pay or role report
     * overwrites it.
     */
    public static RoleInfo lastRole;

    @Override
    public void login(Context context, boolean isLogout, OnLoginCallback callback) {
        // The result is reported as verified, and the token becomes relay-token-relay-player-42.
        LoginResultParam result = new LoginResultParam();
        result.setUserId(CHANNEL_USER);
        result.setUsername(CHANNEL_USER);
        result.setToken("relay-token-" + CHANNEL_USER);
        result.setVerify(true);
        callback.onLoginSuccess(result);
    }

    @Override
    public void login(Context context, boolean isLogout) {
    }

    @Override
    public void pay(Context context, PayParam params, OnPayCallback listener) {
        lastPay = params;
        // Always answers with error -1 after storing the order, so every order passed through this
        // channel ends unpaid.
        listener.payError(-1, "未支付");
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback listener) {
        lastRole = roleInfo;
        // Storing first and then answering success means lastRole is already set when the SDK's
        // success path runs.
        listener.upLoadSucced();
    }

    @Override
    public void initApplication(Context context) {
    }

    @Override
    public void attachBaseContext(Activity mActivity, Context context) {
    }

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void onStart(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void setUserLogoutCallback(OnLogoutCallback listener) {
    }

    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onStop(Context context) {
    }

    @Override
    public void onRestart(Context context) {
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
    }

    @Override
    public void onBackPressed(Context context) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration config) {
    }

    @Override
    public void onActivityResult(Context activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick listener) {
    }

    @Override
    public void logout(Context context) {
    }

    @Override
    public void exit(Context context, OnExitCallback listener) {
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void getVerifiedInfo(Context context, OnVerifiedInfoCallback listener) {
    }
}
