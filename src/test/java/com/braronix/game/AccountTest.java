/*
 * Robolectric tests that drive the SDK's account screens and the game's buttons end to end, using
 * helpers inherited from GameHarness, against a test server reached through server(). Tests that
 * change a server switch (phone binding, forced certification, session length) turn it on first
 * and reset it in a finally block, so a failing assertion does not leave it on for later tests.
 * Results are checked three ways: view state found by resource name, the event strings that
 * GameActivity records, and the server's own answers read back through ServiceApi2.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.bean.my.UserInfoBean;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.req.ReqUserInfo;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The account screens after login (bind phone, new device, real name) and the game's session calls. */
public class AccountTest extends GameHarness {

    // ---- bind phone, new device, real name

    @Test
    public void bindPhoneAfterLogin() {
        // Set before the login so that the server's login answer already asks for a phone.
        server().requirePhoneBinding(true);
        try {
            String username = loginAsNewPlayer();
            Activity login = loginScreen();
            // The bind screen appears only after the login round trip, so the test waits for its
            // button instead of checking at once.
            assertTrue(waitFor(() -> Screens.find("braronix_id_bind_phone_btn") != null));
            // the server asks for a phone (is_mobile 2): no skip
            assertTrue(waitFor(() -> !view("braronix_id_bind_phone_skip").isShown()));
            String phone = newPhone();
            type("braronix_id_bind_phone_et_phone", phone);
            click("braronix_id_tv_bind_phone_sendsms");
            // The code is sent only after the captcha is solved, which is why the next step waits
            // for the code to show up on the server.
            solveCaptcha();
            assertTrue(waitFor(() -> server().lastSmsCode(phone) != null));
            // After one successful send the send button stays disabled, so a second tap cannot
            // request another code straight away.
            assertFalse(view("braronix_id_tv_bind_phone_sendsms").isEnabled());
            type("braronix_id_bind_phone_et_verifyCode", server().lastSmsCode(phone));
            click("braronix_id_bind_phone_btn");
            // The login activity finishing shows that binding succeeded and the login flow ended.
            assertTrue(waitFor(login::isFinishing));
            // Read back from the server with the session's token, so this checks the stored number
            // rather than what the screen shows.
            assertEquals(phone, userInfo(username).userInfo.mobile);
        } finally {
            server().requirePhoneBinding(false);
        }
    }

    @Test
    public void bindPhoneAfterRegistrationCanBeSkipped() {
        // Unlike the binding the server demands above, the bind screen after a fresh registration
        // offers skip, and skipping alone ends the flow.
        registerOnScreen();
        Activity login = loginScreen();
        click("braronix_id_bind_phone_skip");
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void newDeviceChecksThePhone() {
        // the player registered with this phone on another device
        String phone = newPhone();
        ReqSendSms sms = new ReqSendSms();
        sms.mobile = phone;
        sms.action = "register";
        // The random value ties this captcha to this request; captchaText returns the server's
        // answer for it.
        sms.random = "random" + phone;
        sms.captcha = server().captchaText(sms.random);
        assertEquals(1, ServiceApi2.getInstance().sendSms(sms).blockingFirst().code);
        ReqUserRegister register = new ReqUserRegister();
        register.username = phone;
        register.password = "secret123";
        register.type = "mobile";
        register.smsCode = server().lastSmsCode(phone);
        // A device name other than this test's makes the later login count as a new device.
        register.imeil = "another-device";
        assertEquals(1, ServiceApi2.getInstance().register(register).blockingFirst().code);

        Activity login = agreeAndOpenLogin();
        logIn(phone, "secret123");
        assertTrue(waitFor(() -> Screens.find("braronix_id_verify_phone_btn") != null));
        // The new-device screen comes with the account's phone already filled in.
        assertEquals(phone, text("braronix_id_verify_phone_et_phone"));
        click("braronix_id_tv_verify_phone_sendsms");
        solveCaptcha();
        assertTrue(waitFor(() -> server().lastSmsCode(phone) != null));
        type("braronix_id_verify_phone_et_verifyCode", server().lastSmsCode(phone));
        click("braronix_id_verify_phone_btn");
        assertTrue(waitFor(login::isFinishing));
        // Once the code is accepted, the server no longer reports this device as new.
        assertFalse(userInfo(phone).isNewDevice());
    }

    @Test
    public void forcedCertificationAtLogin() throws InterruptedException {
        server().forceCertification(true);
        try {
            loginAsNewPlayer();
            Activity login = loginScreen();
            assertTrue(waitFor(() -> Screens.find("braronix_id_certification_btn_confirm") != null));
            // Confirm starts disabled on the empty form; it works only after both fields are typed
            // and the box is ticked.
            assertFalse(view("braronix_id_certification_btn_confirm").isEnabled());
            // back is ignored here, and the game hears no cancelled login
            login.onBackPressed();
            // settle lets any work posted by the back press run before the check that no failure
            // event arrived.
            settle();
            assertNull(event("onLoginFailure"));
            // the server refuses a malformed name: the screen stays with its message
            type("braronix_id_certification_et_realName", "abc1");
            // Only the name changes between the two attempts, so both the refusal and the later
            // success depend on the name alone.
            type("braronix_id_certification_et_id_number", "110101199003071233");
            tick("braronix_id_certification_cb");
            click("braronix_id_certification_btn_confirm");
            assertTrue(waitFor(() -> "姓名格式错误".equals(ShadowToast.getTextOfLatestToast())));
            assertFalse(login.isFinishing());
            type("braronix_id_certification_et_realName", "张三");
            Thread.sleep(1500); // the confirm button takes one click per 1.5 s
            click("braronix_id_certification_btn_confirm");
            assertTrue(waitFor(login::isFinishing));
        } finally {
            server().forceCertification(false);
        }
        // Pressed after the switch is reset; the server still reports the player as verified, with
        // the name that was accepted.
        press("Verified info");
        assertTrue(waitForEvent("requestSucc"));
        assertEquals("requestSucc verified=true realname=张三", event("requestSucc"));
    }

    @Test
    public void cancellingForcedCertificationEndsTheGame() {
        server().forceCertification(true);
        try {
            loginAsNewPlayer();
            // Reaching the cancel button is enough here, so the switch can be reset before the
            // rest of the test runs.
            assertTrue(waitFor(() -> Screens.find("braronix_id_certification_btn_cancel") != null));
        } finally {
            server().forceCertification(false);
        }
        // ticking the box on an empty form leaves cancel usable
        tick("braronix_id_certification_cb");
        // ExitTrap turns the process exit into its status, 0 here, so the JVM keeps running.
        assertEquals(0, ExitTrap.statusOf(() -> click("braronix_id_certification_btn_cancel")));
    }

    @Test
    public void skippingThePhoneStillAsksForTheForcedRealName() {
        server().forceCertification(true);
        try {
            registerOnScreen();
            Activity login = loginScreen();
            click("braronix_id_bind_phone_skip");
            // While certification is forced, skipping the phone does not finish login; the
            // real-name screen follows.
            assertTrue(waitFor(() -> Screens.find("braronix_id_certification_btn_confirm") != null));
            assertFalse(login.isFinishing());
        } finally {
            server().forceCertification(false);
        }
    }

    @Test
    public void loginOfAnUnverifiedPlayerWithNoForcedPopupClosesTheScreen() {
        loginAsNewPlayer();
        Activity login = loginScreen();
        // Without the forced popup, an unverified player's login simply closes the screen.
        assertTrue(waitFor(login::isFinishing));
    }

    // ---- the game's session calls

    @Test
    public void verifiedInfoOfTheSession() {
        loginAsNewPlayer();
        press("Verified info");
        assertTrue(waitForEvent("requestSucc"));
        // A fresh player is unverified and has an empty real name.
        assertEquals("requestSucc verified=false realname=", event("requestSucc"));
        // with no session the server's refusal reaches the game
        press("Logout");
        assertTrue(waitForEvent("onLogout"));
        press("Verified info");
        assertTrue(waitForEvent("requestFail"));
        // The server's code and message are passed on to the game unchanged.
        assertEquals("requestFail code=-99 msg=登录已失效，请重新登录", event("requestFail"));
    }

    @Test
    public void roleCreateAndLevelUpReachTheServer() {
        String username = loginAsNewPlayer();
        press("Create role");
        assertTrue(waitForEvent("upLoadSucced"));
        Map<String, String> role = server().role(username, "s1", "r1001");
        // The first report goes to the add path; the later level-up goes to the update path.
        assertEquals("v1.role/add.html", role.get("path"));
        // The six stored fields are joined with slashes so that one comparison checks them all.
        assertEquals("Knight/1/0/100/Guild/Server 1", role.get("rolename") + "/" + role.get("rolelevel") + "/"
                + role.get("viplevel") + "/" + role.get("rolebalance") + "/" + role.get("partyname") + "/"
                + role.get("servername"));
        // Clearing the recorded events makes the next waitForEvent see the level-up's report
        // rather than the create's.
        GameActivity.EVENTS.clear();
        press("Level up");
        assertTrue(waitForEvent("upLoadSucced"));
        role = server().role(username, "s1", "r1001");
        assertEquals("v1.role/update.html", role.get("path"));
        assertEquals("2", role.get("rolelevel"));
    }

    @Test
    public void roleReportWithoutASessionFails() {
        press("Create role");
        assertTrue(waitForEvent("upLoadFail"));
        // Without a login the report fails with code -999, a different code from the verified-info
        // refusal, but with the same message.
        assertEquals("upLoadFail code=-999 msg=登录已失效，请重新登录", event("upLoadFail"));
    }

    @Test
    public void logoutEndsTheSessionAndTellsTheGame() {
        loginAsNewPlayer();
        // The token is kept before logout so that the server can be asked about it afterwards.
        String token = UserManager.getInstance().getToken(game.get());
        assertNotNull(FloatView.getInstance().floatLayout);
        press("Logout");
        assertTrue(waitForEvent("onLogout"));
        assertEquals("", UserManager.getInstance().getToken(game.get()));
        assertFalse(UserManager.getInstance().isLogin());
        // Logout also removes the float ball.
        assertNull(FloatView.getInstance().floatLayout);
        ReqToken check = new ReqToken();
        check.token = token;
        // The server no longer accepts the old token.
        assertNotEquals(1, ServiceApi2.getInstance().checkToken(check).blockingFirst().code);
    }

    @Test
    public void sessionEndTellsTheGameOfTheLogout() {
        loginAsNewPlayerForSeconds(2);
        // Right after login the session is still running; its end comes later, during the wait.
        assertNull(event("onLogout"));
        assertTrue(waitForEvent("onLogout"));
    }

    @Test
    public void aRegisteredSessionsEndTellsTheGameToo() {
        // Applies to the session that the registration creates; it is reset to 0, the value the
        // other tests run with.
        server().setSessionSeconds(2);
        try {
            registerOnScreen();
        } finally {
            server().setSessionSeconds(0);
        }
        assertTrue(waitForEvent("onLogout"));
    }

    @Test
    public void aSecondLoginEndsTheFirstSessionsTimer() {
        String username = loginAsNewPlayerForSeconds(5);
        // the player logs in again, to a session with no end, before the first one's end
        closeFinished();
        allowNextCall();
        press("Login");
        startNextActivity();
        click("braronix_id_logindialog_tv_cut");
        logIn(username, "secret123");
        // Two login successes mean the second login has completed.
        assertTrue(waitFor(() -> GameActivity.EVENTS.stream().filter(e -> e.startsWith("onLoginSuccess")).count() == 2));
        // No logout arrives within the wait, so the first session's five-second end never fires
        // after the second login.
        assertFalse(waitForEvent("onLogout"));
    }

    @Test
    public void exitAsksThenEndsTheGame() {
        String username = loginAsNewPlayer();
        allowNextCall();
        press("Exit");
        // The exit dialog shows the logged-in player's name.
        assertEquals(username, text("braronix_username"));
        click("braronix_cancel");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Cancel closes the dialog and sends the game no exit event.
        assertNull(event("exit"));
        allowNextCall();
        press("Exit");
        assertEquals(0, ExitTrap.statusOf(() -> click("braronix_confirm")));
        // Checked after the exit was trapped, so the game hears exit success before the process
        // would end.
        assertNotNull(event("exit success"));
    }

    // ---- helpers

    /** The SDK's login activity (SDKMainActivity) on screen. */
    private static Activity loginScreen() {
        // The container view's context is the Activity that hosts it.
        return (Activity) view("braronix_id_sdkmain_container").getContext();
    }

    /** The account's user info as the server now answers it, read with the session's token. */
    private UserInfoBean userInfo(String username) {
        // Uses the current session's token, so this must be called while the player is logged in.
        ReqUserInfo req = new ReqUserInfo();
        req.username = username;
        req.token = UserManager.getInstance().getToken(game.get());
        return ServiceApi2.getInstance().userInfo(req).blockingFirst().data;
    }
}
