/*
 * Drives the float centre's "my" tab through Robolectric the way a player would. Each test logs in
 * a fresh player, opens the centre, taps rows by resource name, and checks both the screens and
 * what the test server then holds. The harness helpers (click, type, text, view, settle) act on
 * whatever screen is on top, so each step relies on the previous one having opened the right page.
 * The private helpers at the end read a row's content text or red dot, and send logins straight to
 * the service API without the UI.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.service.net.req.ReqCertification;
import com.braronix.sdk.service.net.req.ReqUserLogin;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.my.MyMainFragment;
import com.braronix.sdk.ui.my.UpdatePasswordFragment;
import com.braronix.sdk.ui.my.message.MessageFragment;
import com.braronix.sdk.utils.SystemUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

/** The float centre's "my" tab and the screens it opens (job 22). */
public class MyCenterTest extends GameHarness {

    @Test
    public void versionCheckDownloadsTheNewVersionAndAsksToInstallIt() {
        loginAsNewPlayer();
        // Offering version 99 makes the system-version row announce v9.9.0. The offer is withdrawn
        // in the finally block, so later tests are not shown an update.
        server().offerNewVersion(99, "v9.9.0");
        try {
            // This is prepared before the centre opens and before the update button is pressed,
            // since that button starts the download.
            DownloadHost.prepare();
            openFloatCentre();
            assertEquals("检测到最新版本 v9.9.0", rowContent("braronix_system_version_view"));
            click("braronix_system_version_view");
            assertEquals("检测到新版本：v9.9.0", text("tv_version_hint"));
            assertEquals("立即更新", text("btn_download"));
            click("btn_download");
            Application app = RuntimeEnvironment.getApplication();
            // The download does not finish within the click, so the test waits until an activity
            // start has been recorded. getNextStartedActivity then takes that intent off the
            // queue.
            assertTrue(waitFor(() -> shadowOf(app).peekNextStartedActivity() != null));
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The install intent points through the SDK's file provider at new_version.apk in the
            // downloads directory, which is the same file checked on disk just below.
            assertEquals("content://com.braronix.sdk.fileprovide/braronix_external_files/Download/new_version.apk",
                    install.getData().toString());
            File apk = new File(SystemUtils.getCacheDirectory(app, Environment.DIRECTORY_DOWNLOADS), "new_version.apk");
            // A non-empty file shows that the bytes were actually written, not only that the
            // install intent was built.
            assertTrue(apk.length() > 0);
        } finally {
            // Runs even when an assertion fails, so no other test inherits a pending update.
            server().offerNewVersion(0, "");
        }
    }

    @Test
    public void passwordChangedHereLogsInFromNowOn() {
        String username = loginAsNewPlayer();
        openFloatCentre();
        click("braronix_update_password_view");
        type("braronix_old_password", "secret123");
        type("braronix_new_password", "changed456");
        // The confirm button stays disabled until the repeated new password is typed. That is why
        // it is checked before the third field is filled.
        assertFalse(view("braronix_update_password_confirm").isEnabled());
        type("braronix_renew_password", "changed456");
        click("braronix_update_password_confirm");
        // No confirm button on any screen means the password page closed after success.
        assertNull(Screens.find("braronix_update_password_confirm"));
        // Code 1 is the server's success code throughout these tests. The logins go straight to
        // the service, so they prove the server now accepts only the new password.
        assertEquals(1, login(username, "changed456"));
        assertNotEquals(1, login(username, "secret123"));
    }

    @Test
    public void wrongOldPasswordIsRefusedAndTheScreenStays() {
        String username = loginAsNewPlayer();
        openFloatCentre();
        click("braronix_update_password_view");
        type("braronix_old_password", "wrong999");
        type("braronix_new_password", "changed456");
        type("braronix_renew_password", "changed456");
        click("braronix_update_password_confirm");
        // The server's refusal comes back as a toast, and the page stays open so the player can
        // try again.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(view("braronix_update_password_confirm").isShown());
        // The player made by loginAsNewPlayer uses secret123, and it still works, so the refused
        // change left the account untouched.
        assertEquals(1, login(username, "secret123"));
    }

    @Test
    public void phoneBoundHereCanBeChangedForANewOne() throws InterruptedException {
        loginAsNewPlayer();
        openFloatCentre();
        click("braronix_bind_phone_view");
        type("braronix_bind_phone_num", "13800138001");
        click("braronix_verify_code_send");
        // A code is sent only after the captcha is solved. The code typed next is read from the
        // test server's record of the last SMS to that number.
        solveCaptcha();
        type("braronix_verify", server().lastSmsCode("13800138001"));
        click("braronix_bind_phone_confirm");
        assertEquals("13800138001", rowContent("braronix_bind_phone_view"));

        // The row was tapped moments ago, and a second tap inside the guard window would be
        // ignored.
        waitOutTheTapGuard();
        click("braronix_bind_phone_view");
        // Tapping a row that already has a bound phone opens the rebind page, prefilled with the
        // current number.
        assertEquals("13800138001", text("braronix_rebind_phone_num"));
        // Rebinding takes two steps. First the current number proves ownership with its own code;
        // only then does the confirm button turn into 确认绑定 for the new number.
        click("braronix_verify_code_send");
        solveCaptcha();
        type("braronix_verify", server().lastSmsCode("13800138001"));
        click("braronix_rebind_phone_confirm");
        assertEquals("确认绑定", text("braronix_rebind_phone_confirm"));
        type("braronix_rebind_phone_num", "13900139002");
        // The send button was tapped for the old number less than 1.5 s ago, so without this wait
        // it would ignore the tap for the new number.
        waitOutTheTapGuard();
        click("braronix_verify_code_send");
        solveCaptcha();
        type("braronix_verify", server().lastSmsCode("13900139002"));
        click("braronix_rebind_phone_confirm");
        assertEquals("13900139002", rowContent("braronix_bind_phone_view"));
    }

    @Test
    public void realNameShowsWhatTheServerHolds() {
        String username = loginAsNewPlayer();
        // Certification goes straight through the service API with the player's token. The test
        // therefore checks only that the centre shows what the server already holds.
        ReqCertification certify = new ReqCertification();
        certify.username = username;
        certify.token = UserManager.getInstance().getToken(game.get());
        certify.realname = "张三";
        certify.idcard = "110101199003071234";
        assertEquals(1, ServiceApi2.getInstance().certification(certify).blockingFirst().code);
        openFloatCentre();
        assertEquals("已认证", rowContent("braronix_certification_view"));
        click("braronix_certification_view");
        assertEquals("张三", text("braronix_certification_name"));
        assertEquals("110101199003071234", text("braronix_certification_id_number"));
    }

    @Test
    public void agreementsShowTheServersTexts() {
        loginAsNewPlayer();
        openFloatCentre();
        click("braronix_agreement_view");
        // Each entry gives the button on the agreements page, the title its detail page must show,
        // and a phrase its body must contain. The bodies are long, so only a phrase is matched.
        String[][] pages = {{"braronix_user_agreement", "星辰用户协议", "注册或登录即表示你同意遵守本协议"},
                {"braronix_privacy_agreement", "隐私协议", "我们收集设备标识"},
                {"braronix_anti_addiction_agreement", "星辰网络防沉迷相关规则", "未成年人账号仅可在规定时间内游戏"}};
        for (String[] page : pages) {
            click(page[0]);
            assertEquals(page[1], text("braronix_agreement_details_title"));
            // The full body is the failure message, so a mismatch shows what was actually loaded.
            assertTrue(text("braronix_content"), text("braronix_content").contains(page[2]));
            // Going back returns to the list, so the next entry's button can be found.
            click("braronix_agreement_details_back");
        }
    }

    @Test
    public void serviceShowsTheContactsAndTheQuestionsPageByPage() {
        loginAsNewPlayer();
        openFloatCentre();
        click("braronix_service_view");
        assertEquals("800012345", text("braronix_qq_view"));
        click("braronix_copy_view");
        ClipboardManager clipboard = (ClipboardManager) game.get().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("800012345", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        RecyclerView questions = (RecyclerView) view("braronix_recyclerView");
        // The first page holds 10 questions, and the test server has 13 in all.
        assertEquals(10, questions.getAdapter().getItemCount());
        SmartRefreshLayout refresh = (SmartRefreshLayout) view("braronix_refresh_layout");
        // autoLoadMore returns true when it starts a load. After settle the last 3 arrive, making
        // 13, and a second call returns false because nothing more is loaded.
        assertTrue(refresh.autoLoadMore());
        settle();
        assertEquals(13, questions.getAdapter().getItemCount());
        assertFalse(refresh.autoLoadMore());

        // The list is scrolled to the top and settled so that position 0 has a bound view holder
        // to find.
        questions.scrollToPosition(0);
        settle();
        View first = questions.findViewHolderForAdapterPosition(0).itemView;
        TextView answer = first.findViewById(idOf("braronix_content_view"));
        // Answers start collapsed and a tap on the row expands them.
        assertEquals(View.GONE, answer.getVisibility());
        tap(first);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString(), answer.getText().toString().endsWith("并设置新密码。"));
    }

    @Test
    public void questionsOpenedStayOpenWhenTheListReloads() {
        loginAsNewPlayer();
        openFloatCentre();
        click("braronix_service_view");
        RecyclerView questions = (RecyclerView) view("braronix_recyclerView");
        // Two answers are opened before more questions load, so the load-more that follows rebinds
        // rows that are already open.
        tap(questions.findViewHolderForAdapterPosition(0).itemView);
        tap(questions.findViewHolderForAdapterPosition(1).itemView);
        assertTrue(((SmartRefreshLayout) view("braronix_refresh_layout")).autoLoadMore());
        settle();
        questions.scrollToPosition(0);
        settle();

        // Both answers are still open after the reload. A further tap on the first closes it, so
        // the kept state still toggles.
        assertEquals(View.VISIBLE, answerOf(questions, 0).getVisibility());
        assertEquals(View.VISIBLE, answerOf(questions, 1).getVisibility());
        tap(questions.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.GONE, answerOf(questions, 0).getVisibility());
    }

    @Test
    public void messagesOpenedOrAllReadLeaveTheUnreadCount() throws InterruptedException {
        String username = loginAsNewPlayer();
        // With this notice added the player has two unread messages, so the row's dot reads 2.
        server().addMessage(username, "维护通知", "今晚 2 点停服维护一小时。");
        openFloatCentre();
        assertEquals("2", rowDot("braronix_message_view"));
        click("braronix_message_view");
        RecyclerView messages = (RecyclerView) view("braronix_recyclerView");
        assertEquals(2, messages.getAdapter().getItemCount());
        // The first child is the added notice, as its title check confirms. Its own red dot marks
        // it unread until it is opened.
        View notice = messages.getChildAt(0);
        assertEquals("维护通知", ((TextView) notice.findViewById(idOf("braronix_title"))).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(idOf("braronix_red_dot")).getVisibility());
        tap(notice);
        assertEquals("今晚 2 点停服维护一小时。", text("braronix_content"));
        click("braronix_message_details_back");
        click("braronix_message_back");
        // Opening one message and backing out drops the row's count from 2 to 1.
        assertEquals("1", rowDot("braronix_message_view"));

        // The message row was tapped less than 1.5 s ago.
        waitOutTheTapGuard();
        click("braronix_message_view");
        click("braronix_all_read");
        click("braronix_message_back");
        // Once every message is read, the dot is made invisible rather than showing 0.
        assertEquals(View.INVISIBLE, view("braronix_message_view").findViewById(idOf("braronix_red_dot")).getVisibility());
    }

    @Test
    public void switchAccountAsksThenLogsOutAndClosesTheCentre() {
        String username = loginAsNewPlayer();
        FloatActivity centre = openFloatCentre();
        click("braronix_switch_account_view");
        // The confirmation dialog names the account being left.
        assertEquals(username, text("braronix_username"));
        click("braronix_confirm");
        // The game receives its onLogout callback, and the centre is finishing by then.
        assertTrue(waitForEvent("onLogout"));
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theTabsHostToastsAndKeepsItsPagesInOrder() {
        loginAsNewPlayer();
        // openTab selects the tab titled 我的 and returns its fragment, so its page stack can be
        // driven directly.
        MyMainFragment my = openTab(openFloatCentre(), "我的", MyMainFragment.class);
        my.showToast("已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // replacing the top page while only page 0 is there keeps page 0 under the new one
        Fragment password = new UpdatePasswordFragment();
        my.goForwordAndClose(password);
        settle();
        // mFragments is the host's page stack. It must hold exactly page 0 and the new page, in
        // that order, with no leftover entry from the replaced page.
        assertEquals(Arrays.asList(my.getFirstFragment(), password), my.mFragments);
        // a page taken from the middle leaves the page above it shown in its place
        Fragment messages = new MessageFragment();
        my.goForword(messages);
        settle();
        my.delFragment(password);
        settle();
        // The message page's view has the view pager itself as its parent, so it is attached in
        // the pager and not left detached.
        assertSame(my.mViewPager, messages.getView().getParent());
    }

    /** A button taps again only 1.5 s after its last tap (view.OnClick), as a player would wait. */
    private static void waitOutTheTapGuard() throws InterruptedException {
        // Both clocks are advanced. idleFor moves Robolectric's main-looper clock and Thread.sleep
        // lets real time pass, so whichever clock the guard reads has moved 1.6 s, past the 1.5 s
        // limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Thread.sleep(1600);
    }

    /** The code the server answers to a login with this password. */
    private static int login(String username, String password) {
        ReqUserLogin login = new ReqUserLogin();
        login.username = username;
        login.password = password;
        // blockingFirst waits for the service's reply, so the code is known before the call
        // returns.
        return ServiceApi2.getInstance().login(login).blockingFirst().code;
    }

    private static String rowContent(String rowId) {
        // Each centre row holds its value in a child braronix_content_view, found inside that row
        // so equal ids in other rows do not interfere.
        return ((TextView) view(rowId).findViewById(idOf("braronix_content_view"))).getText().toString();
    }

    private static String rowDot(String rowId) {
        TextView dot = view(rowId).findViewById(idOf("braronix_red_dot"));
        // A hidden dot reads as an empty string, so callers tell "no unread" apart from any count
        // without checking visibility themselves.
        return dot.getVisibility() == View.VISIBLE ? dot.getText().toString() : "";
    }

    private static View answerOf(RecyclerView questions, int position) {
        // The position must already be laid out. Otherwise findViewHolderForAdapterPosition gives
        // null and this throws, which is why callers scroll and settle first.
        return questions.findViewHolderForAdapterPosition(position).itemView.findViewById(idOf("braronix_content_view"));
    }
}
