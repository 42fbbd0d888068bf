/*
 * Runs the game's pay call end to end in Robolectric. The game's Pay button makes the SDK start
 * PayActivity; the test builds that activity from the recorded intent, picks a way to pay, and
 * checks the pay callback the game receives. The built activities are kept in payScreen and web so
 * the @After method can close them whatever the test did. H5 payments load the page from the test
 * server, follow its app link through the web view client, then record the order as paid or not
 * before resuming. Tests that change the server's clock, certification or discount restore it in
 * finally.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.braronix.sdk.UserManager;
import com.braronix.sdk.service.net.req.ReqToken;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.CertificationFragment;
import com.braronix.sdk.ui.FloatWebActivity;
import com.braronix.sdk.ui.PayActivity;
import com.braronix.sdk.ui.SDKMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The game's pay call, from its "Pay" button through the pay screen to each way to pay. */
public class PayTest extends GameHarness {
    private ActivityController<PayActivity> payScreen;
    private ActivityController<FloatWebActivity> web;

    @After
    public void closePayScreens() {
        // Either controller may be null or already destroyed. The RuntimeException that results is
        // swallowed so one test's leftovers never fail the teardown.
        for (ActivityController<?> screen : Arrays.asList(payScreen, web)) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // not opened, or already closed
            }
        }
    }

    @Test
    public void unpaidAlipayH5OrderEndsInPayError() throws Exception {
        loginAsNewPlayer();
        // Registers the Alipay app's package with the shadow package manager, so the SDK finds it
        // installed.
        installApp("com.eg.android.AlipayGphone");
        openPayScreen();
        choosePayType("支付宝H5");
        click("braronix_id_pay_btn_confirm");

        // Nothing is marked paid, so when the page resumes the order is still unpaid and the game
        // gets payError 999.
        payOnH5PageAndComeBack(null);
        assertTrue(waitForEvent("pay"));
        assertEquals("payError code=999 msg=未支付", event("pay"));
    }

    @Test
    public void wechatH5OrderMarkedPaidEndsInPaySuccessWithItsId() throws Exception {
        loginAsNewPlayer();
        installApp("com.tencent.mm");
        openPayScreen();
        choosePayType("微信H5支付");
        click("braronix_id_pay_btn_confirm");

        String orderId = server().lastOrderId();
        // This order is marked paid while the player is away, so on return the game gets
        // paySuccess with that order's id.
        payOnH5PageAndComeBack(orderId);
        assertTrue(waitForEvent("pay"));
        assertEquals("paySuccess code=1 msg=" + orderId, event("pay"));
    }

    @Test
    public void backOnThePayScreenEndsInPayError() {
        loginAsNewPlayer();
        Activity pay = openPayScreen();
        click("braronix_id_pay_back");
        assertEquals("payError code=0 msg=支付取消", event("pay"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payInfoRefusedEndsInPayError() {
        // The session lasts 600 s, and moving the server clock 700 s on ends it. The pay
        // information request is then refused with code 1000 and the pay screen closes itself. The
        // clock is moved back in finally.
        loginAsNewPlayerForSeconds(600);
        server().passTime(700); // the session has ended on the server
        try {
            allowNextCall();
            press("Pay");
            assertTrue(waitFor(() -> nextStartedIs(PayActivity.class)));
            payScreen = Robolectric.buildActivity(PayActivity.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            assertTrue(waitForEvent("pay"));
            assertTrue(event("pay"), event("pay").startsWith("payError code=1000"));
            assertTrue(payScreen.get().isFinishing());
        } finally {
            server().passTime(-700);
        }
    }

    @Test
    public void alipayAppPayReportsTheOrderPaid() {
        loginAsNewPlayer();
        openPayScreen();
        // 9000 is Alipay's success status, returned by the next pay task.
        PayTask.setNextResult("9000", "{}", "");
        // 支付宝 is the first pay type and chosen already
        pressNow(view("braronix_id_pay_btn_confirm"));
        // the screen waits for the order, then closes once it has handed it on: the result still comes
        assertFalse(payScreen.get().isFinishing());
        // Before settle the order is still being fetched. After it, the screen has passed the
        // order to the pay task and finished.
        settle();
        assertTrue(payScreen.get().isFinishing());
        // The screen is destroyed before the result is awaited, so the callback must not depend on
        // the screen staying alive.
        payScreen.pause().stop().destroy();
        assertTrue(waitForEvent("pay"));
        assertEquals("paySuccess code=1 msg=" + server().lastOrderId(), event("pay"));
    }

    @Test
    public void exclusiveCoinsCoveringTheOrderPayAtOnce() {
        // 10 exclusive coins cover the order of 6. Confirm pays at once, and no outside app is
        // started, as the empty started-activity queue at the end shows.
        server().grantExclusiveCoins(loginAsNewPlayer(), 10);
        openPayScreen();
        assertEquals("专属币抵扣¥6.0", text("braronix_pay_result"));
        click("braronix_id_pay_btn_confirm");
        assertTrue(waitForEvent("pay"));
        assertEquals("paySuccess code=1 msg=" + server().lastOrderId(), event("pay"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theOrderAmountShowsWhereTheDecimalMarkIsAComma() {
        loginAsNewPlayer();
        Locale locale = Locale.getDefault();
        // In the German locale 6.0 is formatted as 6,0. The screen must still show a dot, and the
        // default locale is restored in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            openPayScreen();
            assertEquals("¥ 6.0", text("braronix_order_amount"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void forcedCertificationComesBeforeThePayScreen() {
        loginAsNewPlayer();
        server().forceCertification(true);
        try {
            allowNextCall();
            press("Pay");
            assertTrue(waitFor(() -> nextStartedIs(SDKMainActivity.class)));
            // The certification page is started from the intent recorded for SDKMainActivity, and
            // the tag MAIN identifies its main fragment.
            FragmentActivity certification = (FragmentActivity) startNextActivity();
            assertTrue(certification.getSupportFragmentManager().findFragmentByTag("MAIN") instanceof CertificationFragment);
            type("braronix_id_certification_et_realName", "张三");
            type("braronix_id_certification_et_id_number", "110101199003071233");
            tick("braronix_id_certification_cb");
            click("braronix_id_certification_btn_confirm");
            assertTrue(waitFor(certification::isFinishing));
            // Closes the finished certification activity before the queue is checked for a pay
            // screen.
            closeFinished();
            // no pay screen was opened beneath it
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            // certified now: the next pay call opens the pay screen
            openPayScreen();
            assertEquals("¥ 6.0", text("braronix_order_amount"));
        } finally {
            server().forceCertification(false);
        }
    }

    @Test
    public void theServersDiscountIsShownAndTakenOffWhatTheCoinsPay() {
        loginAsNewPlayer();
        rechargeOrder("10", true);
        // 10 coins at rate 0.8: the order of 6 costs 4.8 in coins, 1.2 is shown as the discount,
        // and 10 − 4.8 leaves 5.20.
        server().setDiscount("0.8");
        try {
            openPayScreen();
            assertEquals("折扣减¥1.2,平台币抵扣¥4.8", text("braronix_pay_result"));
            assertEquals("平台币折扣：", text("braronix_discount"));
            assertEquals("-￥1.2", text("braronix_discount_money"));
            click("braronix_id_pay_btn_confirm");
            assertTrue(waitForEvent("pay"));
        } finally {
            // Restores the rate before the balance check below, so no later test runs with the
            // discount.
            server().setDiscount("1");
        }
        // the order of 6 took 4.8 coins
        assertEquals("paySuccess code=1 msg=" + server().lastOrderId(), event("pay"));
        ReqToken session = new ReqToken();
        session.token = UserManager.getInstance().getToken(game.get());
        assertEquals("5.20", ServiceApi2.getInstance().getPlatformCurrency(session).blockingFirst().data.amount);
    }

    /** Presses the game's "Pay" button and starts the pay screen the SDK asks for. */
    private Activity openPayScreen() {
        allowNextCall();
        press("Pay");
        assertTrue(waitFor(() -> nextStartedIs(PayActivity.class)));
        payScreen = Robolectric.buildActivity(PayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // the pay information is in: the pay types are listed, or hidden when nothing is left to pay outside
        RecyclerView types = (RecyclerView) view("braronix_recyclerView_pay_type");
        // The pay information has arrived once types are listed, or once the list is hidden
        // because coins or vouchers cover the whole order.
        assertTrue(waitFor(() -> types.getChildCount() > 0 || !types.isShown()));
        return payScreen.get();
    }

    private static boolean nextStartedIs(Class<? extends Activity> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // peekNextStartedActivity leaves the intent in the queue, so a caller can still take it
        // with getNextStartedActivity after this returns true.
        return next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName());
    }

    private static void choosePayType(String name) {
        RecyclerView types = (RecyclerView) view("braronix_recyclerView_pay_type");
        for (int i = 0; i < types.getChildCount(); i++) {
            View row = types.getChildAt(i);
            // The label id is looked up by name at run time and read inside each row, because
            // every row has a label with the same id.
            TextView label = row.findViewById(row.getResources().getIdentifier("braronix_pay_type", "id", row.getContext().getPackageName()));
            if (name.equals(label.getText().toString())) {
                tap(row);
                return;
            }
        }
        // The failure message includes a dump of the screen, showing which types were listed.
        fail("no pay type " + name + ":\n" + Screens.describe());
    }

    private static void installApp(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // The package and its application info share the name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Opens the H5 page the SDK asked for, follows its link to the pay app as the page would, and
     * comes back from that app; paidOrderId, if set, is marked paid on the server meanwhile.
     */
    private void payOnH5PageAndComeBack(String paidOrderId) throws Exception {
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(page);
        assertEquals(FloatWebActivity.class.getName(), page.getComponent().getClassName());
        web = Robolectric.buildActivity(FloatWebActivity.class, page).setup();
        settle();
        WebView webView = (WebView) view("braronix_id_web_webview_content");
        ShadowWebView shadow = shadowOf(webView);
        String url = server().getBaseUrl() + "pay/h5?orderid=" + server().lastOrderId();
        // The web view must load the server's pay/h5 page for the last order, sent with the base
        // URL as Referer.
        assertEquals(url, shadow.getLastLoadedUrl());
        String referer = shadow.getLastAdditionalHttpHeaders().get("Referer");
        assertEquals(server().getBaseUrl(), referer);

        URLConnection connection = new URL(url).openConnection();
        connection.setRequestProperty("Referer", referer);
        String html = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        Matcher link = Pattern.compile("href=\"((weixin|alipays)://[^\"]+)\"").matcher(html);
        assertTrue(html, link.find());
        // The web view client must claim the link by returning true, and must start an activity
        // whose data is exactly that link.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, link.group(1)));
        Intent app = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(link.group(1), app.getDataString());

        // Pausing and stopping, then restarting, stands for the player leaving for the pay app and
        // coming back. Any payment is recorded in between, so the server state is set before the
        // page resumes.
        web.pause().stop();
        if (paidOrderId != null) {
            assertTrue(server().markPaid(paidOrderId));
        }
        web.restart().resume();
    }
}
