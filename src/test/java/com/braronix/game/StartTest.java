/*
 * Checks start-up and the login screen: which plugin and server the SDK uses, what the agreement
 * popup does, and what the game is told when the login screen is left. Each test begins from the
 * harness's fresh start with the agreement popup showing. Agreeing opens SDKMainActivity and is
 * remembered. Denying asks for confirmation and then exits with status 0, which ExitTrap catches.
 * Backing out of the login screen reports a cancelled login to the game.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.ui.AgreementActivity;
import com.braronix.sdk.ui.LoginUserNameFragment;
import com.braronix.sdk.ui.SDKMainActivity;
import com.braronix.sdk.util.Constants;
import com.qm.sdk.braronix.BraroNixSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;

/** Start-up, the agreement popup, and the login screen shown and backed out of. */
public class StartTest extends GameHarness {

    @Test
    public void startUpLoadsTheChannelPluginAndShowsTheAgreement() {
        assertTrue(BraroNixSDKManager.getSdkImpl() instanceof BraroNixSDK);
        // The SDK's API base URL must point at the test server, so every request in these tests
        // reaches it.
        assertEquals(server().getBaseUrl(), Constants.API_BASE_URL);
        assertNotNull(Screens.find("dialog_agreement_policy_agree_bt"));
    }

    @Test
    public void agreeingTellsTheGameAndIsRemembered() {
        Activity login = agreeAndOpenLogin();
        assertNotNull(event("onAgreementClick"));
        assertTrue(login instanceof SDKMainActivity);
        // the next start asks no more: the game is told at once
        GameActivity.EVENTS.clear();
        BraroNixSDKManager.getInstance().setAgreementClickCallBack(() -> GameActivity.print("onAgreementClick"));
        assertNotNull(event("onAgreementClick"));
    }

    @Test
    public void denyingAsksToConfirmAndThenEndsTheGame() {
        click("dialog_agreement_policy_deny_bt");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // ExitTrap.statusOf runs the confirm tap and returns the status the process tried to exit
        // with, which must be 0.
        assertEquals(0, ExitTrap.statusOf(() -> click("braronix_normal_confirm")));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        click("braronix_id_agreement_policy_tv1");
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), page.getComponent().getClassName());
        // The "content" extra tells the agreement page which text to show.
        assertEquals("user_agreement", page.getStringExtra("content"));
    }

    @Test
    public void loginScreenBackedOutOfTellsTheGame() {
        FragmentActivity login = (FragmentActivity) agreeAndOpenLogin();
        assertTrue(login.getSupportFragmentManager().findFragmentByTag("MAIN") instanceof LoginUserNameFragment);
        login.onBackPressed();
        assertTrue(waitForEvent("onLoginFailure"));
        // Backing out is reported as code -10000 through onLoginFailure.
        assertEquals("onLoginFailure code=-10000 msg=登录取消", event("onLoginFailure"));
    }
}
