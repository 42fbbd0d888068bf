/*
 * Each test points the game at the shared server through a system property, zeroes the SDK's
 * static fields by reflection, reruns Application.onCreate and builds GameActivity. Activities the
 * SDK then asks for are built only when a test calls startNextActivity, and they are kept in
 * started so closeScreens can tear them down. Interaction helpers find views by resource id name,
 * refuse to press hidden or disabled ones, and follow each press with settle so posted work and
 * network replies land. Account, order and captcha helpers set up state directly through
 * ServiceApi2 or the server's hooks, and outcomes are read from GameActivity.EVENTS.
 */
package com.braronix.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.base.BaseHViewPagerFragment;
import com.braronix.sdk.bean.BaseResponse;
import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.mvp.presenter.SDKManagerPresenter;
import com.braronix.sdk.mvp.view.CaptchaDialog;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.req.ReqUserRegister;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.FloatView;

import com.braronix.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs the example game under Robolectric against the stand-in server, as a player would: the
 * game starts the SDK, and tests use the SDK's own screens. One server serves the whole test JVM;
 * the SDK's singletons are cleared before each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
    /**
     * Created lazily by server() and never stopped or reset, so every test class in the JVM shares
     * its accounts, orders and session settings.
     */
    private static StandInServer server;
    /** The SDK's static state: what a new process starts without. */
    private static final String[] SDK_STATICS = {
            "com.braronix.sdk.BraroNixSDKManager#instance", "com.braronix.sdk.BraroNixSDKManager#sdkImpl",
            "com.braronix.sdk.BraroNixSDKManager#token", "com.braronix.sdk.BraroNixSDKManager#userToken",
            "com.braronix.sdk.BraroNixSDKManager#dexClassLoader", "com.qm.sdk.braronix.BraroNixSDK#loginCallback",
            "com.braronix.sdk.SDkManager#instance", "com.braronix.sdk.PresenterManager#instance",
            "com.braronix.sdk.PresenterManager#mContext", "com.braronix.sdk.UserManager#instance",
            "com.braronix.sdk.DeviceManager#instance", "com.braronix.sdk.AppLogManager#instance",
            "com.braronix.sdk.LoginQqManager#instance", "com.braronix.sdk.util.ActivityManagerUtils#instance",
            "com.braronix.sdk.util.ActivityManagerUtils#activities",
            "com.braronix.sdk.mvp.presenter.SDKManagerPresenter#logoutListener",
            "com.braronix.sdk.mvp.presenter.SDKManagerPresenter#loginListener",
            "com.braronix.sdk.mvp.presenter.SDKManagerPresenter#loginWxListener",
            "com.braronix.sdk.mvp.presenter.SDKManagerPresenter#activityResultListener",
            "com.braronix.sdk.mvp.presenter.SDKManagerPresenter#lastClickTime",
            "com.braronix.sdk.mvp.presenter.PayPresenter#onPayResultListenter",
            "com.braronix.sdk.mvp.presenter.WebViewPresenter#interfaceCallback",
            "com.braronix.sdk.mvp.presenter.NoticeDialogPresenter#instance",
            "com.braronix.sdk.ui.pay.PayManager#instance", "com.braronix.sdk.ui.FloatView#instance",
            "com.braronix.sdk.ui.FloatViewSecond#instance", "com.braronix.sdk.ui.ShakeUtils#instance",
            "com.braronix.sdk.ui.ShakeUtils#sensorManager", "com.braronix.sdk.ui.ShakeUtils#shakeDialog",
            "com.braronix.sdk.ui.ShakeUtils#lastShakeTime", "com.braronix.sdk.ui.my.MyCenterFragment#mChannelInfoBean",
            "com.braronix.sdk.service.db.impl.UserLoginInfoDao#instance", "com.braronix.sdk.utils.BzddUtils#application",
    };

    /**
     * Reassigned by every startGame call, including calls a test makes itself to simulate a second
     * launch.
     */
    protected ActivityController<GameActivity> game;
    /**
     * One list per test instance, since JUnit builds a new instance for each test; closeFinished
     * removes the entries it destroys so closeScreens doesn't destroy them twice.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** The stand-in server every test of this JVM talks to. */
    protected static synchronized StandInServer server() {
        // Synchronized so that only one server starts even if two threads ask first; port 0 is
        // passed to start.
        if (server == null) {
            try {
                server = StandInServer.start(0);
            } catch (Exception e) {
                // Wrapped unchecked so that callers, including the @Before method and static
                // helpers, need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    @Before
    public void startGame() throws Exception {
        // Set before onCreate runs below, so the Application that is rebuilt reads this test's
        // server URL.
        System.setProperty(GameApplication.SERVER_PROPERTY, server().getBaseUrl());
        // Each entry is "class#field"; a class or field that is missing throws and fails the test
        // before the game starts.
        for (String name : SDK_STATICS) {
            String[] parts = name.split("#");
            Field field = Class.forName(parts[0]).getDeclaredField(parts[1]);
            field.setAccessible(true);
            // Field.set with null on a primitive field throws, so long fields get 0L; a field of
            // any other primitive type would make this line throw.
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
        // EVENTS is static and survives between tests, so it is cleared here or event() would find
        // the last test's callbacks.
        GameActivity.EVENTS.clear();
        // the Application was made before this method, with the last test's SDK: start it anew
        RuntimeEnvironment.getApplication().onCreate();
        // setup() runs create, start, post-create, resume and visible, so the game's onCreate may
        // already have called into the SDK before settle runs.
        game = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
    }

    @After
    public void closeScreens() {
        // Screens the tests started are destroyed before the game, the reverse of their launch
        // order relative to it.
        for (ActivityController<?> controller : started) {
            try {
                // A controller whose activity was already destroyed can throw here; that one is
                // skipped so the rest are still closed.
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
        game.pause().stop().destroy();
    }

    /** Lets posted work, delays and server replies arrive (about a second). */
    protected static void settle() {
        // Ten rounds of 100 ms on the looper clock give 1 s of simulated time, while the 20 ms
        // sleeps give about 200 ms of real time for threads off the looper.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(20);
        }
    }

    /** Settles until the condition holds; false after 10 s. */
    protected static boolean waitFor(BooleanSupplier condition) {
        // At most 200 rounds of 50 ms on the looper plus 50 ms of real sleep, that is 10 s of
        // each; the condition is checked after every idle, so it can pass on the first round.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(50);
        }
        return false;
    }

    /**
     * Matches by prefix, so "onLoginFailure code=-10000" waits for that code specifically, and any
     * earlier matching event already counts.
     */
    protected static boolean waitForEvent(String prefix) {
        return waitFor(() -> event(prefix) != null);
    }

    /** The first event the game printed that starts with prefix, or null. */
    protected static String event(String prefix) {
        // Searches from the oldest event, so a second event with the same prefix is never returned
        // while the first one is present.
        for (String event : GameActivity.EVENTS) {
            if (event.startsWith(prefix)) {
                return event;
            }
        }
        return null;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than failing, so a wait loop just keeps going
            // with shorter pauses.
            Thread.currentThread().interrupt();
        }
    }

    /** The view with that id name in the newest window that shows one. */
    protected static View view(String idName) {
        // Search and the dump of the screen in the failure message are both delegated to Screens.
        View view = Screens.find(idName);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on screen:\n" + Screens.describe());
        }
        return view;
    }

    /**
     * Runs the same checks as pressNow, then settles.
     */
    protected static void click(String idName) {
        tap(view(idName));
    }

    /**
     * Sets the text directly without focus or key events, so any text watcher on the field fires
     * once with the whole string.
     */
    protected static void type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
    }

    /** Ticks the box with that id name as a player does, by pressing it, unless it is ticked. */
    protected static void tick(String idName) {
        // Only clicks when unchecked, so calling it twice never unticks a box.
        if (!((CompoundButton) view(idName)).isChecked()) {
            click(idName);
        }
    }

    protected static String text(String idName) {
        return ((TextView) view(idName)).getText().toString();
    }

    /** Starts the activity the SDK asked for last, as the system would, and returns it. */
    protected Activity startNextActivity() {
        // The intent is removed from Robolectric's record of started activities, so each call
        // consumes one pending start and a second call needs another launch.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        try {
            // The class comes from the intent's component, so an intent without one would throw a
            // NullPointerException here.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // The original intent is passed on, so the started screen reads the same extras the
            // SDK put in it.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            started.add(controller);
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the started activities that have finished, as the system would. */
    protected void closeFinished() {
        // The first settle lets a finish() that was just requested take effect before isFinishing
        // is read; the second lets the screen left on top resume.
        settle();
        for (java.util.Iterator<ActivityController<?>> it = started.iterator(); it.hasNext(); ) {
            ActivityController<?> controller = it.next();
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                it.remove();
            }
        }
        settle();
    }

    /** The SDK takes one login, pay or exit call per 2 s; this lets the next one through now. */
    protected static void allowNextCall() {
        try {
            // Set to 0, a comparison against the current time sees a gap far longer than 2 s.
            Field last = SDKManagerPresenter.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a new account on the server through the SDK's own Service; returns its name. */
    protected static String newAccount(String password) {
        ReqUserRegister register = new ReqUserRegister();
        // "p" plus the last eight decimal digits of System.nanoTime, zero padded; a nanoTime of
        // 123456789012 gives "p56789012".
        register.username = String.format("p%08d", System.nanoTime() % 100000000L);
        register.password = password;
        // blockingFirst holds the test thread until the first reply arrives; code 1 is the only
        // reply accepted.
        BaseResponse<UserEntity> reply = ServiceApi2.getInstance().register(register).blockingFirst();
        if (reply.code != 1) {
            throw new AssertionError("register: " + reply.msg);
        }
        return register.username;
    }

    /** Logs in on the SDK's login screen as a new player, as the game's login call opens it. */
    protected String loginAsNewPlayer() {
        // The account is created on the server first, so the screens only have to log in to it.
        String username = newAccount("secret123");
        agreeAndOpenLogin();
        logIn(username, "secret123");
        // The failure message carries every event and a dump of the screen, so a stuck flow shows
        // where it stopped.
        if (!waitForEvent("onLoginSuccess")) {
            throw new AssertionError("no login: " + GameActivity.EVENTS + "\n" + Screens.describe());
        }
        return username;
    }

    /** Logs a new player in to a session the server ends after the given seconds; later ones don't end. */
    protected String loginAsNewPlayerForSeconds(long seconds) {
        // The finally block resets the setting even when the login fails, so the short session
        // never leaks into later tests sharing the server.
        server().setSessionSeconds(seconds);
        try {
            return loginAsNewPlayer();
        } finally {
            server().setSessionSeconds(0);
        }
    }

    /** Fills the login screen, ticks the agreement box and presses 登录. */
    protected static void logIn(String username, String password) {
        type("braronix_id_usernamelogin_et_username", username);
        type("braronix_id_usernamelogin_et_password", password);
        // Uses tick rather than click, because clicking an already ticked box would untick it and
        // block the login.
        tick("braronix_id_usernamelogin_iv_autologin");
        click("braronix_id_btn_usernamelogin_login");
    }

    /**
     * Registers an account with a random name on the SDK's register screen, as the game's login
     * call opens it; the bind-phone page follows. Returns the name.
     */
    protected String registerOnScreen() {
        agreeAndOpenLogin();
        click("braronix_id_login_tv_toregister");
        // The name comes from the screen's generate button and is read back from the field, not
        // chosen by the test.
        click("braronix_id_register_btn_getname");
        String username = text("braronix_id_register_et_username");
        type("braronix_id_register_et_pwd", "secret123");
        click("braronix_id_register_cb");
        click("braronix_id_register_btn_register");
        if (!waitForEvent("onLoginSuccess")) {
            throw new AssertionError("no registration: " + GameActivity.EVENTS + "\n" + Screens.describe());
        }
        // This is an extra second, on top of the wait, so the page after registration has loaded
        // before the test looks at it.
        settle(); // the bind-phone page has its user info
        return username;
    }

    /** A platform-coin recharge order through the SDK's Service, paid on the server or not; its id. */
    protected String rechargeOrder(String amount, boolean paid) {
        ReqPlatformMoney recharge = new ReqPlatformMoney();
        // The name and token are the ones the SDK stored for the logged-in player, so a player
        // must be logged in first.
        recharge.username = UserManager.getInstance().getUsername(game.get());
        recharge.token = UserManager.getInstance().getToken(game.get());
        recharge.amount = amount;
        recharge.payType = "zfb";
        recharge.accountType = "1";
        if (ServiceApi2.getInstance().platformMoney(recharge).blockingFirst().code != 1) {
            throw new AssertionError("recharge order refused");
        }
        // This relies on the order just placed being the newest one the server saw.
        String orderId = server().lastOrderId();
        // markPaid only runs when paid is true, and its false result fails the test.
        if (paid && !server().markPaid(orderId)) {
            throw new AssertionError("recharge order not paid");
        }
        return orderId;
    }

    /**
     * Opens the float centre from the float ball, as a player does: the ball is woken, then a tap
     * opens the centre on its first tab, "my".
     */
    protected FloatActivity openFloatCentre() {
        wakeFloatBall();
        click("braronix_id_float_iv_float");
        return (FloatActivity) startNextActivity();
    }

    /** Waits until the float ball has slid half off the edge (3 s untouched), then taps it back. */
    protected static void wakeFloatBall() {
        // The float ball is tapped only after docked turns true, which takes up to the 10 s limit
        // of waitFor.
        if (!waitFor(() -> FloatView.getInstance().docked)) {
            throw new AssertionError("the float ball never docked:\n" + Screens.describe());
        }
        click("braronix_id_float_iv_float");
    }

    /** Agrees to the agreement popup; the game then opens the SDK's login screen. */
    protected Activity agreeAndOpenLogin() {
        click("dialog_agreement_policy_agree_bt");
        return startNextActivity();
    }

    /** Taps the float centre's menu item with that title; returns the tab's stack of pages. */
    protected static <T extends BaseHViewPagerFragment> T openTab(FloatActivity centre, String title, Class<T> tab) {
        // idOf returns 0 for an unknown name, which makes menu null and the loop throw.
        ViewGroup menu = centre.findViewById(idOf("braronix_float_main_menuitem_body"));
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Every menu item with a matching title is tapped, not just the first.
            if (title.equals(text(menu.getChildAt(i), "braronix_menu_title_view"))) {
                tap(menu.getChildAt(i));
            }
        }
        // The first fragment of the requested type is returned whether or not the tap above hit
        // anything, so a wrong title can still pass if that tab already exists.
        for (Fragment fragment : centre.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return tab.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + title + ":\n" + Screens.describe());
    }

    /** Presses the example game's button with that label. */
    protected void press(String label) {
        // Assumes the content's first child is a container whose own first child holds one row per
        // button; rowWith then picks the row showing the label.
        ViewGroup column = (ViewGroup) ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        tap(rowWith(column.getChildAt(0), label));
    }

    /** Types the text of the captcha dialog on screen (the stand-in drew it) and confirms it. */
    protected static void solveCaptcha() {
        // The cast fails with a ClassCastException if the newest dialog is not a CaptchaDialog.
        CaptchaDialog dialog = (CaptchaDialog) ShadowDialog.getLatestDialog();
        type("braronix_captcha_et", server().captchaText(dialog.random));
        click("braronix_normal_confirm");
    }

    /** A phone number that no earlier test used. */
    protected static String newPhone() {
        // "139" plus eight digits from the microsecond clock gives eleven digits; a nanoTime of
        // 5000123456789 gives 5000123456 µs, then 00123456, then "13900123456".
        return "139" + String.format("%08d", System.nanoTime() / 1000 % 100000000L);
    }

    /** The view with that id name on the tab's front page (the pages beside and under it keep their views). */
    protected static View onPage(BaseHViewPagerFragment tab, String idName) {
        // Only the fragment at mIndex in mFragments is searched.
        View view = tab.mFragments.get(tab.mIndex).getView().findViewById(idOf(idName));
        if (view == null) {
            throw new AssertionError("no view " + idName + " on the page:\n" + Screens.describe());
        }
        return view;
    }

    /** The row of the list that shows that text. */
    protected static View rowWith(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Returns the first matching child, so when two rows show the same text, the upper one
            // wins.
            if (shows(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text + ":\n" + Screens.describe());
    }

    /**
     * Depth-first search; only the TextView's own visibility is checked, so text under a hidden
     * parent still counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            // Button and CheckBox extend TextView, so a row that is itself a button is matched by
            // its own label.
            return view.getVisibility() == View.VISIBLE && text.equals(text(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    protected static void tap(View view) {
        pressNow(view);
        settle();
    }

    /**
     * Presses the view as a player can, and lets nothing run yet: it fails, naming the view, when
     * it is hidden or disabled.
     */
    protected static void pressNow(View view) {
        // isShown also checks every parent's visibility, so a view inside a hidden container is
        // refused.
        if (!view.isShown() || !view.isEnabled()) {
            // A view without an id is named by its toString so the message still identifies it.
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            throw new AssertionError(name + (view.isShown() ? " is disabled" : " is not shown") + ":\n" + Screens.describe());
        }
        // performClick runs the listener directly; the looper is left alone so the caller can
        // check state before posted work runs.
        view.performClick();
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the view with that id name inside view (a row, a page). */
    protected static String text(View view, String idName) {
        // An id missing from the view makes the cast pass null and getText throw a
        // NullPointerException.
        return text(view.findViewById(idOf(idName)));
    }

    protected static int idOf(String idName) {
        // getIdentifier looks names up in the application's own package and returns 0 when no id
        // has that name.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
    }
}
