/*
 * Checks that the QQ and WeChat buttons on the login screen log in as the server account tied to
 * the platform's user id. For QQ, the test asks the QQ library for the union id of the session the
 * SDK now holds. For WeChat, the test builds the platform's reply itself and delivers it through
 * the WeChat SDK's messaging to WXEntryActivity. The private accountOf then makes the SDK's
 * third-party login call directly, with type "2" for QQ and "1" for WeChat as these tests use
 * them. The sub-username it returns is what the game's success event must end with.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.braronix.sdk.LoginQqManager;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.service.net.req.ReqThirdLogin;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.tencent.connect.UnionInfo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.weltedex.yh.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** QQ and WeChat login from the login screen, through the SDK's third-party login. */
public class SocialLoginTest extends GameHarness {

    @Test
    public void qqLoginLogsInWithTheAccountOfTheUnionId() throws Exception {
        openLoginAndAgree();
        click("braronix_login_qq");
        // The full event list is used as the failure message, to show what did arrive instead.
        assertTrue(GameActivity.EVENTS.toString(), waitForEvent("onLoginSuccess"));

        // the union id QQ gives for the session the SDK holds
        String[] unionId = new String[1];
        new UnionInfo(RuntimeEnvironment.getApplication(), LoginQqManager.getInstance().getTencent().getQQToken())
                .getUnionId(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        unionId[0] = ((JSONObject) response).optString("unionid");
                    }

                    @Override
                    public void onError(UiError error) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onWarning(int code) {
                    }
                });
        settle();
        assertNotNull(unionId[0]);
        // Asking the server again with the same union id is expected to give the very account that
        // logged in.
        assertTrue(event("onLoginSuccess"), event("onLoginSuccess").endsWith(" username=" + accountOf("2", unionId[0])));
    }

    @Test
    public void wechatReplyLogsInWithTheAccountOfItsOpenId() {
        openLoginAndAgree();
        click("braronix_login_wx");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // nanoTime makes the code and openId new on every run, so the server sees a user it has
        // never met.
        resp.code = "code" + System.nanoTime();
        resp.openId = "openid" + System.nanoTime();
        replyFromWechat(resp);
        assertTrue(GameActivity.EVENTS.toString(), waitForEvent("onLoginSuccess"));
        assertTrue(event("onLoginSuccess"), event("onLoginSuccess").endsWith(" username=" + accountOf("1", resp.openId)));
    }

    @Test
    public void cancelledOrDeniedWechatReplyFailsTheLogin() {
        openLoginAndAgree();
        click("braronix_login_wx");
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        replyFromWechat(cancelled);
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        replyFromWechat(denied);

        // Failures are collected in the order they were recorded. The cancelled reply must
        // therefore give -2 first and the denied one -4 second.
        List<String> failures = new ArrayList<>();
        for (String event : GameActivity.EVENTS) {
            if (event.startsWith("onLoginFailure")) {
                failures.add(event);
            }
        }
        assertEquals(2, failures.size());
        assertEquals("onLoginFailure code=-2 msg=用户取消微信授权登录", failures.get(0));
        assertEquals("onLoginFailure code=-4 msg=用户拒绝微信授权登录", failures.get(1));
        // Neither reply may produce a login.
        assertNull(event("onLoginSuccess"));
    }

    @Test
    public void wechatShareReplyClosesItsScreen() {
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        replyFromWechat(shared); // checks that the reply's screen finishes
    }

    private void openLoginAndAgree() {
        agreeAndOpenLogin();
        tick("braronix_id_usernamelogin_iv_autologin");
    }

    /** The WeChat app's answer: its SDK's message to the game's WXEntryActivity. */
    private void replyFromWechat(BaseResp resp) {
        // The reply is addressed to this app's package and WXEntryActivity, as the real app's
        // message would be.
        Context app = RuntimeEnvironment.getApplication();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // Adds the token key and value that the WeChat SDK puts on its own messages, alongside the
        // response fields written by toBundle.
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        // send returns whether the message was sent. The started activity is then run and must
        // finish at once after handling the reply.
        assertTrue(MMessageActV2.send(app, args));
        assertTrue(startNextActivity().isFinishing());
    }

    /** The sub-username of the server's account for that third-party id. */
    private static String accountOf(String typeId, String unionId) {
        ReqThirdLogin req = new ReqThirdLogin();
        req.typeId = typeId;
        req.username = unionId;
        BaseResponse<UserEntity> reply = ServiceApi2.getInstance().thirdLogin(req).blockingFirst();
        // Code 1 is the server's success. Its message is shown if the call is refused.
        assertEquals(reply.msg, 1, reply.code);
        return reply.data.subUsername;
    }
}
