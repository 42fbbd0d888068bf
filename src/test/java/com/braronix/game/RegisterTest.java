/*
 * Drives the SDK's account registration, phone registration and password recovery screens through
 * the harness's click and type helpers, and checks each outcome through the game's recorded
 * callback events, the latest toast and the test server's records. The helpers hold the repeated
 * steps. passCaptcha pairs a send button with solving the captcha that button opens.
 * openPasswordStep walks the phone registration's first step. newPhoneAccount registers straight
 * through ServiceApi2, so a test can start from a phone that already has an account. SMS codes are
 * read back from the server, so the captcha that triggers the send must always be passed before a
 * code is typed.
 */
package com.braronix.game;

import static com.braronix.game.LoginTest.accountOf;
import static com.braronix.game.LoginTest.returnResult;
import static com.braronix.game.LoginTest.tokenOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.service.net.req.ReqSendSms;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.BindPhoneFragment;
import com.braronix.sdk.util.ActivityManagerUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Account and phone registration, and the forgotten password. */
public class RegisterTest extends GameHarness {

    /** Opens the captcha dialog with the send button and types the text the stand-in drew. */
    private static void passCaptcha(String sendButton) {
        // The captcha dialog only opens after the send button is tapped, so the click has to come
        // before solving it.
        click(sendButton);
        solveCaptcha();
    }

    /** Registers an account on its phone number through the SDK's own Service. */
    private static String newPhoneAccount(String password) {
        // Skips the screens and calls the SDK service directly. blockingFirst makes both the send
        // and the register finish before the method returns, and code 1 is asserted as the
        // server's success for each.
        ReqSendSms sms = new ReqSendSms();
        sms.mobile = newPhone();
        sms.action = "register";
        // The nanoTime suffix makes the key new on every call. server().captchaText then reads
        // back the text the server tied to that key, so the request passes without anything being
        // drawn on screen.
        sms.random = "r" + System.nanoTime();
        sms.captcha = server().captchaText(sms.random);
        assertEquals(1, ServiceApi2.getInstance().sendSms(sms).blockingFirst().code);
        ReqUserRegister register = new ReqUserRegister();
        register.username = sms.mobile;
        register.password = password;
        register.type = "mobile";
        // The code is only read after sendSms has succeeded, because it is the SMS just sent to
        // this number.
        register.smsCode = server().lastSmsCode(sms.mobile);
        BaseResponse<?> reply = ServiceApi2.getInstance().register(register).blockingFirst();
        // The server's message is used as the assertion text, so a refusal shows its reason.
        assertEquals(reply.msg, 1, reply.code);
        // The phone number doubles as the new account's username, which is what later logins and
        // the recovery picker expect.
        return sms.mobile;
    }

    /** Fills the phone registration's first step and opens the password step. */
    private void openPasswordStep(String phone) {
        agreeAndOpenLogin();
        click("braronix_id_usernamelogin_layout_phone");
        type("braronix_id_phone_register_et_phone", phone);
        passCaptcha("braronix_id_tv_phone_register_sendsms");
        type("braronix_id_phone_register_et_verifyCode", server().lastSmsCode(phone));
        // Ticks the agreement box. Without it the next tap only shows the agreement toast, as
        // phoneStepButtonsFollowThePhoneTheCodeAndTheBox checks.
        click("braronix_id_phone_register_cb");
        click("braronix_id_phone_register_btn_login");
    }

    @Test
    public void accountRegistrationWithARandomNameThenBindPhone() {
        String username = registerOnScreen();
        // Generated names must be 6 to 10 letters or digits, and the failure message shows the
        // name that broke the rule.
        assertTrue(username, username.matches("[A-Za-z0-9]{6,10}"));
        assertEquals(username, accountOf(tokenOf(event("onLoginSuccess"))));
        FragmentActivity login = (FragmentActivity) ActivityManagerUtils.getInstance().getLoginActivity();
        // After registering, the login activity's "MAIN" fragment is expected to have become the
        // bind-phone step.
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("MAIN") instanceof BindPhoneFragment);
    }

    @Test
    public void accountRegistrationChecksTheNameBeforeAndOnTheServer() throws InterruptedException {
        String taken = newAccount("secret123");
        agreeAndOpenLogin();
        click("braronix_id_login_tv_toregister");
        // "abcde" is 5 characters, one under the 6 the toast asks for. The screen therefore
        // refuses it before any request is made, which is why no onLoginFailure event follows.
        type("braronix_id_register_et_username", "abcde");
        type("braronix_id_register_et_pwd", "secret123");
        click("braronix_id_register_cb");
        click("braronix_id_register_btn_register");
        assertEquals("请输入6-11位账号", ShadowToast.getTextOfLatestToast());
        assertNull(event("onLoginFailure"));
        type("braronix_id_register_et_username", taken);
        Thread.sleep(1500); // the button takes one tap per 1.5 s
        click("braronix_id_register_btn_register");
        assertTrue(waitForEvent("onLoginFailure"));
        // The taken name does reach the server, which refuses it with code -999. The game gets
        // that code and message, and the same message is shown as a toast.
        assertEquals("onLoginFailure code=-999 msg=该账号已被注册", event("onLoginFailure"));
        assertEquals("该账号已被注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneRegistrationWithCaptchaAndSmsCode() {
        String phone = newPhone();
        openPasswordStep(phone);
        type("braronix_id_setting_password_et_password", "secret123");
        type("braronix_id_setting_password_et_resetting", "secret123");
        // The password step has its own agreement box under the same id, and it starts unticked,
        // so it is ticked again here.
        click("braronix_id_phone_register_cb");
        click("braronix_id_setting_password_btn_login");
        assertTrue(waitForEvent("onLoginSuccess"));
        assertEquals(phone, accountOf(tokenOf(event("onLoginSuccess"))));
        // not verified and no certification forced: the real-name step closes the screen
        Activity login = ActivityManagerUtils.getInstance().getLoginActivity();
        // waitFor keeps checking until the login activity reports it is finishing.
        assertTrue(waitFor(login::isFinishing));
    }

    @Test
    public void phoneStepButtonsFollowThePhoneTheCodeAndTheBox() {
        agreeAndOpenLogin();
        click("braronix_id_usernamelogin_layout_phone");
        // Ten digits keep the send button disabled and eleven enable it. Likewise a five-digit
        // code keeps the next button disabled and six enable it.
        type("braronix_id_phone_register_et_phone", "1390000123");
        assertFalse(view("braronix_id_tv_phone_register_sendsms").isEnabled());
        type("braronix_id_phone_register_et_phone", "13900001234");
        assertTrue(view("braronix_id_tv_phone_register_sendsms").isEnabled());
        type("braronix_id_phone_register_et_verifyCode", "12345");
        assertFalse(view("braronix_id_phone_register_btn_login").isEnabled());
        type("braronix_id_phone_register_et_verifyCode", "123456");
        assertTrue(view("braronix_id_phone_register_btn_login").isEnabled());
        // The box is still unticked, so the tap only raises the agreement toast and the step stays
        // on screen.
        click("braronix_id_phone_register_btn_login");
        assertEquals("请先阅读协议,同意并勾选协议", ShadowToast.getTextOfLatestToast());
        assertTrue(view("braronix_id_phone_register_btn_login").isShown());
    }

    @Test
    public void passwordStepTakesTheAgreementAnswer() {
        openPasswordStep(newPhone());
        Activity login = ActivityManagerUtils.getInstance().getLoginActivity();
        type("braronix_id_setting_password_et_password", "secret123");
        type("braronix_id_setting_password_et_resetting", "secret123");
        // Matching passwords alone do not enable the button, because the agreement is also
        // required.
        assertFalse(view("braronix_id_setting_password_btn_login").isEnabled());
        click("braronix_id_phone_register_tv1");
        // The agreement link starts its own activity. It is run here so its confirm button can be
        // tapped, and returnResult then hands the answer back to the login activity, which ticks
        // the box.
        Activity page = startNextActivity();
        click("braronix_id_agreement_btn_confirm");
        returnResult(login, page);
        assertTrue(((CompoundButton) view("braronix_id_phone_register_cb")).isChecked());
        assertTrue(view("braronix_id_setting_password_btn_login").isEnabled());
        // A confirmation one character off disables the button again, so the button depends on
        // both the passwords matching and the box being ticked.
        type("braronix_id_setting_password_et_resetting", "secret124");
        assertFalse(view("braronix_id_setting_password_btn_login").isEnabled());
    }

    @Test
    public void forgottenPasswordWithNoCodeSentIsRefused() {
        agreeAndOpenLogin();
        click("braronix_id_login_tv_forgetpwd");
        click("braronix_id_setting_new_password_account"); // no accounts to pick yet
        type("braronix_id_forget_password_et_phone", newPhone());
        type("braronix_id_forget_password_et_vaildcode", "123456");
        click("braronix_id_forget_password_btn_login");
        // With no code sent there is no account to choose, so submitting stops at the
        // account-selection toast and the step stays shown.
        assertEquals("请选择要找回的账号", ShadowToast.getTextOfLatestToast());
        assertTrue(view("braronix_id_forget_password_btn_login").isShown());
    }

    @Test
    public void forgottenPasswordIsResetAndThenLogsIn() {
        // The account is made directly through the service, so that after the captcha the picker
        // has this phone's account to offer.
        String phone = newPhoneAccount("secret123");
        agreeAndOpenLogin();
        click("braronix_id_login_tv_forgetpwd");
        type("braronix_id_forget_password_et_phone", phone);
        passCaptcha("braronix_id_tv_forget_password_sendsms");
        // the accounts of this phone, in the picker
        click("braronix_id_setting_new_password_account");
        assertTrue(view("braronix_account_select_iv").isShown());
        // Tapping the only listed name puts that account into the field, which is then expected to
        // hold the phone number.
        click("braronix_account_name_tv");
        assertEquals(phone, text("braronix_id_setting_new_password_account"));
        type("braronix_id_forget_password_et_vaildcode", server().lastSmsCode(phone));
        click("braronix_id_forget_password_btn_login");
        type("braronix_id_setting_new_password_et", "newpass99");
        type("braronix_id_setting_new_password_et_resetting", "newpass99");
        click("braronix_id_setting_new_password_btn");
        // back on the login screen, the new password logs in
        logIn(phone, "newpass99");
        assertTrue(waitForEvent("onLoginSuccess"));
        assertEquals(phone, accountOf(tokenOf(event("onLoginSuccess"))));
    }
}
