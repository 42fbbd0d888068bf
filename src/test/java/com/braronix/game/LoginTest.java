/*
 * Tests drive login through the harness's screen helpers and judge the result by the game's event
 * strings, the latest toast, and the server's own answer for a token. A second launch is simulated
 * by calling startGame inside a test: it clears the SDK's statics but leaves saved data alone, so
 * the saved account leads to auto-login. Results from the agreement page are handed back
 * explicitly with returnResult, and the 2 s call throttle is lifted with allowNextCall before a
 * repeated login.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.adapter.UserAdapter;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.AutoLoginFragment;
import com.braronix.sdk.ui.LoginUserNameFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The game's login call, account login, auto-login and the agreement pages. */
public class LoginTest extends GameHarness {

    /** The token in the game's "onLoginSuccess token=.. username=.." event. */
    static String tokenOf(String event) {
        // For "onLoginSuccess token=abc username=u1", splitting on spaces gives "token=abc" at
        // index 1, and cutting off the six characters of "token=" leaves "abc".
        return event.split(" ")[1].substring("token=".length());
    }

    /** The account name the server knows this token by, or null. */
    static String accountOf(String token) {
        ReqUserInfo req = new ReqUserInfo();
        req.token = token;
        BaseResponse<UserInfoBean> reply = ServiceApi2.getInstance().userInfo(req).blockingFirst();
        // Any code other than 1 yields null, so an unknown or expired token fails assertEquals
        // rather than throwing.
        return reply.code == 1 ? reply.data.userInfo.username : null;
    }

    /** Hands the agreement page's answer back to the screen that opened it. */
    static void returnResult(Activity caller, Activity page) {
        // Robolectric doesn't deliver activity results by itself; the page's own intent is passed
        // as the request intent so the caller's result handler is matched to it.
        shadowOf(caller).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        settle();
    }

    @Test
    public void accountLoginTellsTheGameAndShowsTheFloatBall() {
        String username = loginAsNewPlayer();
        String event = event("onLoginSuccess");
        // The token must be exactly 32 lowercase hex characters, and the name in the event has the
        // form "u" followed by digits.
        assertTrue(event, event.matches("onLoginSuccess token=[0-9a-f]{32} username=u\\d+"));
        // The server, asked directly with that token, must answer with the account the test
        // registered.
        assertEquals(username, accountOf(tokenOf(event)));
        assertNotNull(Screens.find("braronix_id_float_iv_float"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndNoSuccess() {
        String username = newAccount("secret123");
        agreeAndOpenLogin();
        logIn(username, "wrong123");
        assertTrue(waitForEvent("onLoginFailure"));
        // The toast shows the server's message unchanged, and the failure event reports code -999
        // with the same text.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("onLoginFailure code=-999 msg=账号或密码错误", event("onLoginFailure"));
        assertNull(event("onLoginSuccess"));
    }

    @Test
    public void savedAccountsListTheLoginAndTheDeleteIconForgetsIt() {
        String username = loginAsNewPlayer();
        UserAdapter saved = new UserAdapter();
        // The adapter is filled from the game's context, so it lists the accounts the SDK saved
        // for that login.
        saved.prepare(game.get());
        ListView list = new ListView(game.get());
        list.setAdapter(saved);
        // The list is put on a blank activity so it gets laid out and creates its rows, which
        // rowWith needs.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(list);
        settle();
        tap(rowWith(list, username).findViewById(idOf("braronix_id_userlogininfolv_iv_delete")));
        for (UserEntity user : UserManager.getInstance().getLoginUserList(game.get())) {
            assertNotEquals(username, user.username);
        }
        // Both the stored list and the rows on screen must be empty of the account after the
        // delete tap.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void loginButtonFollowsTheInputAndTheAgreementBox() {
        agreeAndOpenLogin();
        CompoundButton box = (CompoundButton) view("braronix_id_usernamelogin_iv_autologin");
        type("braronix_id_usernamelogin_et_username", "player1");
        // The button checks: spaces around the password keep it disabled, "abc123" enables it, a
        // 16-character password disables it, a 15-character one passes, and a blank username
        // disables it again.
        type("braronix_id_usernamelogin_et_password", " abc12 ");
        assertFalse(view("braronix_id_btn_usernamelogin_login").isEnabled());
        type("braronix_id_usernamelogin_et_password", "abc123");
        assertTrue(view("braronix_id_btn_usernamelogin_login").isEnabled());
        type("braronix_id_usernamelogin_et_password", "abcdefghij123456");
        assertFalse(view("braronix_id_btn_usernamelogin_login").isEnabled());
        type("braronix_id_usernamelogin_et_password", "abcdefghij12345");
        type("braronix_id_usernamelogin_et_username", "  ");
        assertFalse(view("braronix_id_btn_usernamelogin_login").isEnabled());
        type("braronix_id_usernamelogin_et_username", "player1");
        assertTrue(view("braronix_id_btn_usernamelogin_login").isEnabled());
        // the box gates the request
        assertFalse(box.isChecked());
        click("braronix_id_btn_usernamelogin_login");
        // With the box unticked the click only shows a toast; no request is sent, so no failure
        // event appears even after settling.
        assertEquals("请先阅读协议,同意并勾选协议", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(event("onLoginFailure"));
    }

    @Test
    public void autoLoginUsesTheSavedTokenOnTheNextStart() throws Exception {
        loginAsNewPlayer();
        String token = tokenOf(event("onLoginSuccess"));
        // Statics are cleared and the game is rebuilt, but the saved account and token stay, so
        // the login screen opens on auto-login.
        startGame(); // the player starts the game again
        FragmentActivity login = (FragmentActivity) startNextActivity();
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("MAIN") instanceof AutoLoginFragment);
        // Robolectric draws no frames: step the spinner as the screen would, 4 s of it
        Animation spinner = view("braronix_id_logindialog_iv_loadingtu").getAnimation();
        // Steps the animation every 100 ms from 0 to 4000, 41 steps in all.
        for (long ms = 0; ms <= 4000; ms += 100) {
            spinner.getTransformation(AnimationUtils.currentAnimationTimeMillis() + ms, new Transformation());
        }
        assertTrue(waitForEvent("onLoginSuccess"));
        // Auto-login must hand back the same token as the first login, not a new one.
        assertEquals(token, tokenOf(event("onLoginSuccess")));
        assertTrue(event("onLoginSuccess").matches(".* username=u\\d+"));
    }

    @Test
    public void switchLinkLeavesAutoLoginForTheLoginScreen() throws Exception {
        loginAsNewPlayer();
        startGame();
        FragmentActivity login = (FragmentActivity) startNextActivity();
        // The switch link must swap the MAIN fragment to the username login screen before
        // auto-login completes.
        click("braronix_id_logindialog_tv_cut");
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("MAIN") instanceof LoginUserNameFragment);
        assertNull(event("onLoginSuccess"));
    }

    @Test
    public void loginWithoutACallbackReplaysTheLastOne() {
        String username = newAccount("secret123");
        FragmentActivity first = (FragmentActivity) agreeAndOpenLogin();
        // Backing out of the first login screen reports code -10000 to the game's callback.
        first.onBackPressed();
        assertTrue(waitForEvent("onLoginFailure code=-10000"));
        closeFinished();
        allowNextCall();
        // The throttle is reset just before, and this call passes no listener; the later success
        // event shows the game's earlier callback still fires.
        BraroNixSDKManager.getInstance().login(game.get(), false);
        settle();
        startNextActivity();
        logIn(username, "secret123");
        assertTrue(waitForEvent("onLoginSuccess"));
    }

    @Test
    public void channelLoginWithNoCallbackYetStillLogsThePlayerIn() {
        // the channel plugin's login(ctx, flag) before any login that gave it a callback
        logsInWithNoCallback(() -> BraroNixSDKManager.getSdkImpl().login(game.get(), false));
    }

    @Test
    public void managerLoginWithNoCallbackYetStillLogsThePlayerIn() {
        logsInWithNoCallback(() -> BraroNixSDKManager.getInstance().login(game.get(), false));
    }

    /**
     * Success is judged by the login screen finishing rather than by an event, since with no
     * callback set there may be none.
     */
    private void logsInWithNoCallback(Runnable login) {
        String username = newAccount("secret123");
        login.run();
        settle();
        Activity screen = startNextActivity();
        logIn(username, "secret123");
        assertTrue(Screens.describe(), waitFor(screen::isFinishing));
    }

    @Test
    public void agreementPageFromTheLoginScreenTicksOrClearsTheBox() {
        Activity login = agreeAndOpenLogin();
        click("braronix_id_username_login_tv_privacy_youke");
        Activity page = startNextActivity();
        assertEquals("隐私协议", text("braronix_id_agreement_title"));
        assertTrue(text("braronix_id_agreement_content").contains("隐私"));
        // Confirm ticks the box and cancel clears it, once each result is passed back to the login
        // screen.
        click("braronix_id_agreement_btn_confirm");
        returnResult(login, page);
        // The finished page is destroyed first so view() finds the box on the login screen.
        closeFinished();
        assertTrue(((CompoundButton) view("braronix_id_usernamelogin_iv_autologin")).isChecked());
        click("braronix_id_username_login_tv_protocol_youke");
        page = startNextActivity();
        // The second link opens the same page with "user_agreement" as the content extra.
        assertEquals("user_agreement", page.getIntent().getStringExtra("content"));
        click("braronix_id_agreement_btn_cancel");
        returnResult(login, page);
        assertFalse(((CompoundButton) view("braronix_id_usernamelogin_iv_autologin")).isChecked());
    }
}
