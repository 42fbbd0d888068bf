/*
 * Bridges the game's calls onto the SDkManager singleton and translates the SDK's listener
 * callbacks into the game's callback types. initApplication or onCreate fetches the manager.
 * onCreate also prepares the float view, shows the agreement popup and records the screen
 * orientation in Constants.SCREEN_TYPE. The login methods keep the game's callback both in a
 * static field and in pendingLoginCallback, so the two-argument overload can reuse it. On a
 * successful login, the code builds a LoginResultParam, tags AppLogManager with the username,
 * shows the float view and requests notices. Of the lifecycle hooks, only onCreate, onDestroy and
 * onRequestPermissionsResult do more than log through MLog.
 */
package com.qm.sdk.braronix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.braronix.sdk.AppLogManager;
import com.braronix.sdk.SDkManager;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.constants.Constants;
import com.braronix.sdk.impl.BraroNixSDKImpl;
import com.braronix.sdk.listener.LoginResult;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnAgreementClick;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnExitListener;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnLoginListener;
import com.braronix.sdk.listener.OnLogoutCallback;
import com.braronix.sdk.listener.OnLogoutListener;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnPayResultListenter;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.mvp.model.ScreenType;
import com.braronix.sdk.mvp.presenter.NoticeDialogPresenter;
import com.braronix.sdk.ui.PopupWindowAgreement;
import com.braronix.sdk.ui.ShakeUtils;
import com.braronix.sdk.util.MgLog;
import com.braronix.sdk.utils.MLog;

/**
 * Adapter that routes the game-facing BraroNixSDKImpl calls to the SDkManager singleton. The
 * singleton is fetched in initApplication or onCreate, and most entry points below do nothing
 * until one of these has run.
 */
public class BraroNixSDK implements BraroNixSDKImpl {

    /**
     * Null until initApplication or onCreate assigns SDkManager.getInstance(); the null checks
     * below treat null as "skip the call".
     */
    private SDkManager sdkManager;
    /**
     * Static, so it is shared by every instance; the three-argument login overwrites it on each
     * call, even when sdkManager is null.
     */
    public static OnLoginCallback loginCallback;

    /**
     * Updated only when sdkManager is non-null, so it holds the last callback that actually
     * reached showLogin; it is null before that.
     */
    private OnLoginCallback pendingLoginCallback;

    /**
     * Created in onCreate; setAgreementClickCallBack has no effect while it is still null.
     */
    private PopupWindowAgreement agreementWindow;


    @Override
    public void attachBaseContext(Activity activity, Context context) {
        MLog.debug(context, "检测到 attachBaseContext");
    }

    @Override
    public void exit(Context context, OnExitCallback callback) {
        MLog.debug(context, "检测到  exit 使用");
        // Without a manager, neither success nor fail is ever delivered to the game's callback.
        if (null != sdkManager) {
            // Maps each listener outcome one-to-one: onError calls callback.fail and onSuccess
            // calls callback.success.
            sdkManager.exit(context, new OnExitListener() {
                @Override
                public void onError() {
                    MLog.debug(context, "检测到 exit fail 回调");
                    callback.fail();
                }

                @Override
                public void onSuccess() {
                    MLog.debug(context, "检测到 exit success 回调");
                    callback.success();
                }
            });
        }
    }


    @Override
    public void getVerifiedInfo(Context activity, OnVerifiedInfoCallback infoCallback) {
        if (null != sdkManager) {
            sdkManager.getVerifiedInfo(activity, infoCallback);
        }
    }

    @Override
    public void initApplication(Context context) {
        // Keeps any reference onCreate already fetched, so initApplication and onCreate can run in
        // either order.
        if (null == sdkManager) {
            sdkManager = SDkManager.getInstance();
        }
        // Runs on every call, not only the first one.
        sdkManager.initApplication(context);

        MLog.debug(context, "检测到 init 使用 必须在 Application 中初始化");
    }

    /**
     * 使用上次保存的登录回调发起登录
     */
    @Override
    public void login(Context context, boolean isShowQuickLogin) {
        // If no earlier three-argument login reached the manager, this passes null, so results are
        // only logged and never reach the game.
        login(context, isShowQuickLogin, pendingLoginCallback);
    }

    @Override
    public void login(Context context, boolean isShowQuickLogin, OnLoginCallback callback) {
        // Assigned before the null check, so the static field points at the newest caller even
        // when no login UI is shown.
        loginCallback = callback;
        if (null != sdkManager) {
            pendingLoginCallback = callback;
            sdkManager.showLogin(context, new OnLoginListener() {
                /**
                 * @param code  code
                 * @param msg   错误信息
                 */
                @Override
                public void onError(int code, String msg) {
                    // The same <br />-separated text goes to MLog, which uses the context, and to
                    // MgLog.
                    StringBuffer mStringBuffer = new StringBuffer();
                    mStringBuffer.append("检测到 login loginError error code 回调").append("<br />")
                            .append("code =" + code + ": errorMsg null code null").append("<br />")
                            .append("msg =" + msg);
                    MLog.debug(context, mStringBuffer.toString());
                    MgLog.msg(mStringBuffer.toString());
                    if (callback != null) {
                        callback.onLoginFailure(code, msg);
                    }
                }

                @Override
                public void onSuccess(LoginResult result) {
                    // The username is also used as the user id. For example, result.username "u1"
                    // ends up in data, param.username, param.userId and AppLogManager's user id.
                    LoginResultParam param = new LoginResultParam();
                    LoginResultParam.LoginResultParamDataBean data = new LoginResultParam.LoginResultParamDataBean();
                    data.setToken(result.token);
                    data.setUsername(result.username);
                    param.setData(data);
                    param.setToken(result.token);
                    param.setUsername(result.username);
                    param.setUserId(result.username);
                    AppLogManager.getInstance().setUserId(result.username);

                    // The float view and the notice request run after the game is told, and they
                    // run even when callback is null.
                    if (callback != null) {
                        callback.onLoginSuccess(param);
                    }
                    // 显示浮标
                    sdkManager.showFloatView(context);
                    //调取公告接口
                    NoticeDialogPresenter.getInstance().getNoticeDialog(context);

                }
            });
        }
        // Logged whether or not the manager existed and the login UI was shown.
        MLog.debug(context, "检测到 login 使用 参数 isShowQuickLogin =" + isShowQuickLogin);
    }

    @Override
    public void logout(Context context) {
        MLog.debug(context, "检测到 logout 使用");
        sdkManager.logout(context);
    }

    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback payCallback) {
        // Reads SDkManager.getInstance() itself rather than the sdkManager field. The PayParam
        // fields are passed by position in showPay's parameter order.
        SDkManager.getInstance()
                .showPay(context,
                        payParam.money,
                        payParam.roleId,
                        payParam.roleName,
                        payParam.roleLevel,
                        payParam.serverid,
                        payParam.serverName,
                        payParam.productName,
                        payParam.attach,
                        new OnPayResultListenter() {
                            @Override
                            public void onSuccess(int code, String msg) {
                                /**
                                 * 支付成功方法
                                 */
                                payCallback.paySuccess(code, msg);
                                // Only successful payments are reported to AppLogManager, with the
                                // flag set to true, and only after the game's callback has run.
                                // Errors are forwarded without this report.
                                AppLogManager.getInstance().pay(payParam, true);
                            }

                            @Override
                            public void onError(int code, String msg) {
                                payCallback.payError(code, msg);
                            }
                        });
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        MLog.debug(context, "检测到 onActivityResult");
    }


    @Override
    public void onBackPressed(Context context) {
        MLog.debug(context, "检测到 onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        MLog.debug(context, "检测到 onConfigurationChanged");
    }

    @Override
    public void onCreate(Context context) {
        if (null == sdkManager) {
            sdkManager = SDkManager.getInstance();
        }
        // Float view setup happens here; the login success path later calls showFloatView on the
        // same manager.
        sdkManager.init(context);
        sdkManager.initFloatView(context);

        // Each onCreate builds a new popup, so a click handler set through
        // setAgreementClickCallBack before this point is not carried over. The context must be an
        // Activity, or the cast below throws ClassCastException.
        agreementWindow = new PopupWindowAgreement(context);
        agreementWindow.show(((Activity) context).getWindow().getDecorView());    // 显示窗口


        // Only portrait and landscape are mapped. Any other value, such as ORIENTATION_UNDEFINED,
        // leaves Constants.SCREEN_TYPE at whatever it held before.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            Constants.SCREEN_TYPE = ScreenType.SCREEN_PORT;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            Constants.SCREEN_TYPE = ScreenType.SCREEN_LAND;
        }

        MLog.debug(context, "检测到 onCreate 使用");

    }

    @Override
    public void onDestroy(Context context) {
        MLog.debug(context, "检测到 onDestroy");
        // Releases the manager's resources only when a manager exists.
        if (null != sdkManager) {
            sdkManager.recycle(context);
        }
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {

        MLog.debug(context, "检测到 onNewIntent");
    }

    @Override
    public void onPause(Context context) {
        MLog.debug(context, "检测到 onPause");

    }

    @Override
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        MLog.debug(context, "检测到 onRequestPermissionsResult");
        // Forwards every permission result to ShakeUtils, whatever the request code.
        ShakeUtils.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Context context) {
        MLog.debug(context, "检测到 onRestart");

    }

    @Override
    public void onResume(Context context) {
        MLog.debug(context, "检测到 onResume");

    }

    @Override
    public void onStart(Context context) {
        MLog.debug(context, "检测到 onStart");

    }

    @Override
    public void onStop(Context context) {
        MLog.debug(context, "检测到 onStop");

    }

    @Override
    public void setAgreementClickCallBack(OnAgreementClick onAgreementClick) {
        /**
         *  前端协议框的弹窗 回调
         */
        if (null != agreementWindow) {
            // Replaces the popup's handler; a handler set before onCreate has created the popup is
            // dropped, not queued.
            agreementWindow.setOnAgreementClick(onAgreementClick);
        }
    }


    @Override
    public void setUserLogoutCallback(OnLogoutCallback callback) {
        if (null != sdkManager) {
            // A new wrapper is installed on each call; before the manager exists, the game's
            // callback is discarded.
            sdkManager.setUserLogoutListener(new OnLogoutListener() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }
            });
        }
    }

    /**
     * 角色信息上报
     *
     * @param roleInfo     角色信息详情
     * @param infoCallback 设置角色信息回调
     */
    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo, OnUploadCallback infoCallback) {
        if (null != sdkManager) {
            // Passed on by position, in the order of OperationRoleInfoPresenter.operationRole's
            // parameters.
            sdkManager.setGameRoleInfo(context, roleInfo.serverId, roleInfo.serverName, roleInfo.roleName,
                    roleInfo.roleId, roleInfo.roleBalance, roleInfo.vipLevel, roleInfo.roleLevel,
                    roleInfo.partyName, roleInfo.roleCreateTime, roleInfo.isCreateRole, infoCallback);
            // The debug log is built only after the upload has been handed to the manager, with
            // one field per <br />-separated line.
            StringBuffer mStringBuffer = new StringBuffer();
            mStringBuffer.append("sdk updateGameRoleData 以下参数").append("<br />")
                    .append("serverId =" + roleInfo.serverId).append("<br />")
                    .append("serverName =" + roleInfo.serverName).append("<br />")
                    .append("roleName =" + roleInfo.roleName).append("<br />")
                    .append("roleId =" + roleInfo.roleId).append("<br />")
                    .append("roleBalance =" + roleInfo.roleBalance).append("<br />")
                    .append("vipLevel =" + roleInfo.vipLevel).append("<br />")
                    .append("roleLevel =" + roleInfo.roleLevel).append("<br />")
                    .append("partyName =" + roleInfo.partyName).append("<br />")
                    .append("roleCreateTime=" + roleInfo.roleCreateTime).append("<br />")
                    .append("roleCreateTime=" + roleInfo.isCreateRole);
            MLog.debug(context, mStringBuffer.toString());
        }
    }

}
