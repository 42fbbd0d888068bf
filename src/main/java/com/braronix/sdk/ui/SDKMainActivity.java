/*
 * Hosts the SDK's fragment screens. onCreate opens the fragment named in the ViewManager.TAG_MAIN
 * extra, or else chooses the auto-login or username login fragment from the stored token and the
 * auto-login flag. The back button does nothing on the phone verification, phone binding and
 * certification fragments, found under the tag "MAIN". Elsewhere a cancelled login is reported
 * when the back stack is empty. Activity results go to a static listener on SDKManagerPresenter.
 */
package com.braronix.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.ViewManager;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.util.MResource;
import com.braronix.sdk.util.MgLog;
import com.qm.sdk.braronix.BraroNixSDK;

public class SDKMainActivity extends BaseFragmentActivity {
    /**
     * Both conditions must hold for auto-login. Example: a stored token with auto-login switched
     * off still opens the username login page.
     */
    private void showLoginPage() {
        // hasNoToken is true when no token is stored, whether null or empty.
        boolean hasNoToken = TextUtils.isEmpty(UserManager.getInstance().getToken(this));
        // 有登录token且开启自动登录时进入自动登录页
        if (!hasNoToken && UserManager.getInstance().isAutoLogin(this)) {
            ViewManager.startFragment(this, "com.braronix.sdk.ui.AutoLoginFragment");
        } else {
            //用户名密码登录
            ViewManager.startFragment(this, "com.braronix.sdk.ui.LoginUserNameFragment");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SDKManagerPresenter.activityResultListener has to be assigned before any result arrives
        // here.
        SDKManagerPresenter.activityResultListener.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragmentByTag = getSupportFragmentManager().findFragmentByTag("MAIN");
        // Expects a fragment tagged "MAIN" to be showing whenever back is pressed.
        MgLog.msg( "fragmentByTag:"+fragmentByTag.getClass().getSimpleName()  );
        if (fragmentByTag instanceof VerifyPhoneFragment) {
            // 验证手机号码界面无法返回
            return;
        } else if (fragmentByTag instanceof BindPhoneFragment) {
            return;
        } else if (fragmentByTag instanceof CertificationFragment) {
            return;
        }
        // 处理登录界面回调（只有当前界面在最底层才算）
        if (BraroNixSDK.loginCallback != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            // Reported once the back stack is empty, on a screen that does not ignore the back press.
            BraroNixSDK.loginCallback.onLoginFailure(-10000, "登录取消");
        }
        // The superclass then pops the back stack or, when it is empty, finishes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = MResource.getIdByName(this, "layout", "braronix_layout_activity_sdkmain");
        setContentView(layoutId);
        // Called after setContentView, so the fragment container already exists.
        // 指定了页面(如支付前的实名认证)时打开该页, 否则登录页
        String page = getIntent().getStringExtra(ViewManager.TAG_MAIN);
        if (page != null) {
            // The extra is passed unchanged to ViewManager.startFragment, in the same class-name
            // form that showLoginPage uses.
            ViewManager.startFragment(this, page);
        } else {
            showLoginPage();
        }
    }
}
