/*
 * Covers what the SDK shows and fetches around start and login: the per-user notice, the version
 * notice with its download and installer, the download list, parallel downloads, the hot patch and
 * the splash screen. Tests change the server's offers with offerNewVersion and offerPatch, and
 * always reset them in finally, so later tests start without an update or a patch.
 * DownloadHost.prepare is called before any download. restart imitates a new process, and
 * logOutAndLogInAgain builds on it. waitForStarted reads started intents until one has the wanted
 * action.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.download.DownloadBean;
import com.braronix.sdk.download.DownloadControl;
import com.braronix.sdk.download.DownloaderListener;
import com.braronix.sdk.mvp.presenter.UpdateSDKPresenter;
import com.braronix.sdk.ui.SDKSplashActivity;
import com.braronix.sdk.ui.UpdateDialogActivity;
import com.braronix.sdk.util.Constants;
import com.braronix.sdk.utils.SystemUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.qm.sdk.braronix.BraroNixSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipFile;

/** The notice popup after login, the version notice and its download list, the hot patch, the splash. */
public class UpdateTest extends GameHarness {
    /**
     * Every account here is made and logged into with this one password, which the single-argument
     * logIn relies on.
     */
    private static final String PASSWORD = "secret123";

    @Test
    public void noticeShowsOnceForEachUser() {
        String first = newAccount(PASSWORD);
        String second = newAccount(PASSWORD);
        agreeAndOpenLogin();
        logIn(first);
        assertTrue(waitFor(() -> Screens.find("braronix_toolbar_title") != null));
        assertEquals("开服公告", text("braronix_toolbar_title"));
        click("braronix_normal_confirm");
        assertNull(Screens.find("braronix_toolbar_title"));

        logOutAndLogInAgain(first);
        // Logging the same user in again shows no notice, so the SDK remembers that this user has
        // seen it.
        assertNull(Screens.find("braronix_toolbar_title"));

        logOutAndLogInAgain(second);
        assertTrue(waitFor(() -> Screens.find("braronix_toolbar_title") != null));
        // A different user still gets the notice once, so the memory is per user and not per
        // device.
        assertEquals("开服公告", text("braronix_toolbar_title"));
    }

    @Test
    public void versionNoticeDownloadsThePackageAndOpensTheInstaller() throws IOException {
        // One above the running SDK's version makes the server offer an update, and "3.6.0" is the
        // name shown in the notice's title.
        server().offerNewVersion(UpdateSDKPresenter.SDK_VERSION + 1, "3.6.0");
        try {
            DownloadHost.prepare();
            loginAsNewPlayer();
            assertTrue(waitFor(() -> Screens.find("braronix_toolbar_title") != null));
            assertEquals("发现新版本 3.6.0", text("braronix_toolbar_title"));
            assertEquals("立即更新", text("braronix_normal_confirm"));
            click("braronix_normal_confirm");

            // The downloaded package must be a readable zip holding version.txt, which shows the
            // served file was saved whole under APK_NANME.
            Intent install = waitForStarted(Intent.ACTION_VIEW);
            File apk = new File(downloads(), Constants.APK_NANME);
            try (ZipFile zip = new ZipFile(apk)) {
                assertNotNull(zip.getEntry("version.txt"));
            }
            assertEquals(Constants.INTENT_INSTALL, install.getType());
            // The installer is given the FileProvider URI of that same file, with the install
            // type.
            assertEquals(FileProvider.getUriForFile(app(), Constants.APK_PROVIDER, apk), install.getData());
        } finally {
            server().offerNewVersion(0, null);
        }
    }

    @Test
    public void failedVersionDownloadStartsAgainWhenThePlayerRetries() {
        server().offerNewVersion(UpdateSDKPresenter.SDK_VERSION + 1, "3.6.0");
        try {
            DownloadHost.prepare();
            loginAsNewPlayer();
            assertTrue(waitFor(() -> Screens.find("braronix_toolbar_title") != null));
            // Withdrawing the offer before the tap makes the download fail and raise the failure
            // toast. Offering it again and tapping the same button must then start a fresh
            // download that reaches the installer.
            server().offerNewVersion(0, null);
            click("braronix_normal_confirm");
            assertTrue(waitFor(() -> "下载失败,请重新下载".equals(ShadowToast.getTextOfLatestToast())));

            server().offerNewVersion(UpdateSDKPresenter.SDK_VERSION + 1, "3.6.0");
            click("braronix_normal_confirm");
            assertEquals(Constants.INTENT_INSTALL, waitForStarted(Intent.ACTION_VIEW).getType());
        } finally {
            server().offerNewVersion(0, null);
        }
    }

    @Test
    public void downloadsRunningTogetherEachReportTheirEnd() {
        DownloadHost.prepare();
        List<String> ended = new ArrayList<>();
        // Both downloads are started one after the other without waiting, so they run at the same
        // time, and each listener records only its own name.
        for (String name : new String[]{"logo.png", "gift.png"}) {
            DownloadBean bean = new DownloadBean();
            bean.url = server().getBaseUrl() + "files/" + name;
            bean.name = name;
            bean.listener = new DownloaderListener() {
                @Override
                public void completed(BaseDownloadTask task) {
                    ended.add(name);
                }
            };
            DownloadControl.getImpl().start(bean);
        }
        assertTrue(waitFor(() -> ended.size() == 2));
        // Once both have completed, the control must hold no task.
        assertEquals(0, DownloadControl.getImpl().getTaskSize());
    }

    @Test
    public void updateListShowsTheDownloadAndClosingItEndsTheGame() {
        server().offerNewVersion(UpdateSDKPresenter.SDK_VERSION + 1, "3.6.0");
        int[] ends = new int[1];
        // Counts completion callbacks. One array element is used so the lambda can change the
        // count.
        DownloadControl.getImpl().setOnCompleback(ok -> ends[0]++);
        try {
            DownloadHost.prepare();
            loginAsNewPlayer();
            assertTrue(waitFor(() -> Screens.find("braronix_toolbar_title") != null));
            // the list opens as the download starts
            pressNow(view("braronix_normal_confirm"));
            // The started UpdateDialogActivity is taken from the shadow and built by hand, so its
            // list can be read while the download runs.
            Intent next = shadowOf(app()).getNextStartedActivity();
            assertEquals(UpdateDialogActivity.class.getName(), next.getComponent().getClassName());
            ActivityController<UpdateDialogActivity> list = Robolectric.buildActivity(UpdateDialogActivity.class, next).setup();
            assertEquals(1, ((ListView) view("rv_download_manager")).getCount());
            assertTrue(waitFor(() -> "下载完成".equals(text("tv_speed_download_item"))));
            // The item's text must read as finished and its progress bar must be full at 100.
            assertEquals(100, ((ProgressBar) view("progress_download_item")).getProgress());
            settle();
            // settle() lets the completion callback run, and it must have been called exactly
            // once.
            assertEquals(1, ends[0]);

            // closing the list ends the game
            assertEquals(0, ExitTrap.statusOf(() -> list.pause().stop().destroy()));
            // Closing the list also leaves the download control empty.
            assertEquals(0, DownloadControl.getImpl().getTaskSize());
        } finally {
            // The callback is cleared, so later tests are not counted here.
            DownloadControl.getImpl().setOnCompleback(null);
            server().offerNewVersion(0, null);
        }
    }

    @Test
    public void hotPatchIsStoredLoadedOnTheNextStartAndDeletedWhenWithdrawn() throws IOException {
        File jar = new File(downloads(), "patch_dex.jar");
        DownloadHost.prepare();
        server().offerPatch();
        try {
            restart();
            // The first start only downloads the jar. The class loader stays null until the next
            // start.
            assertTrue(waitFor(jar::exists));
            try (JarFile patch = new JarFile(jar)) {
                assertNotNull(patch.getManifest().getMainAttributes().getValue("Patch-Version"));
            }
            assertNull(BraroNixSDKManager.dexClassLoader);

            // the next start loads the plugin and presenters through the patch's class loader
            restart();
            // The second start loads the saved jar, and the plugin and the agreement popup still
            // come up through its class loader.
            assertEquals(jar.getPath(), BraroNixSDKManager.patchJarPath);
            assertNotNull(BraroNixSDKManager.dexClassLoader);
            assertTrue(BraroNixSDKManager.getSdkImpl() instanceof BraroNixSDK);
            assertNotNull(Screens.find("dialog_agreement_policy_agree_bt"));
        } finally {
            server().withdrawPatch();
        }
        // After the patch is withdrawn, the next start is expected to delete the stored jar.
        restart();
        assertTrue(waitFor(() -> !jar.exists()));
    }

    @Test
    public void splashHandsOnToTheGame() {
        ActivityController<SDKSplashActivity> splash = Robolectric.buildActivity(SDKSplashActivity.class).setup();
        ImageView image = (ImageView) view("splash_iv");
        // The shown image must come from the portrait splash drawable, compared by its resource
        // id.
        assertEquals(drawable("braronix_image_splash_portrait"), shadowOf(image.getDrawable()).getCreatedFromResId());
        shadowOf(app()).clearNextStartedActivities();

        // Idling the main looper for 2500 ms runs the tasks the splash delayed within that time,
        // which includes handing on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.android.activity.MY_GAMEMAIN_BRARONIX", next.getAction());
        // The splash's action must resolve to GameActivity in this app's manifest.
        assertEquals(GameActivity.class.getName(), app().getPackageManager().resolveActivity(next, 0).activityInfo.name);
        assertTrue(splash.get().isFinishing());
        splash.pause().stop().destroy();
    }

    @Test
    public void aSplashShownInTheGamesScreenHandsOnFromThatScreen() {
        ActivityController<SDKSplashActivity> splash = Robolectric.buildActivity(SDKSplashActivity.class);
        // Setting the game's activity before setup makes the splash draw into the game's own
        // screen, which is why splash_iv is found there.
        splash.get().setActivity(game.get());
        splash.setup();
        assertNotNull(game.get().findViewById(idOf("splash_iv")));
        shadowOf(app()).clearNextStartedActivities();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // In this case it is the game's activity that finishes and starts the next screen.
        assertTrue(game.get().isFinishing());
        assertEquals("com.android.activity.MY_GAMEMAIN_BRARONIX", shadowOf(game.get()).getNextStartedActivity().getAction());
        splash.pause().stop().destroy();
    }

    /** Ends the game and starts it again, as a new process would. */
    private void restart() {
        // The old activity is fully destroyed before startGame runs. Its checked exception is
        // wrapped, so callers need no throws clause.
        game.pause().stop().destroy();
        try {
            startGame();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs out, starts the game again and logs in on the login screen it opens. */
    private void logOutAndLogInAgain(String username) {
        BraroNixSDKManager.getInstance().logout(game.get());
        assertTrue(waitForEvent("onLogout"));
        restart();
        // After the restart the login screen has been started, and it is run here so logIn can
        // type into it.
        startNextActivity();
        logIn(username);
        settle();
    }

    private void logIn(String username) {
        logIn(username, PASSWORD);
        assertTrue(waitForEvent("onLoginSuccess"));
    }

    private static Intent waitForStarted(String action) {
        Intent[] found = new Intent[1];
        assertTrue(waitFor(() -> {
            // Reads every started intent until one has the action. Intents with other actions are
            // dropped, and waitFor repeats the scan until one appears or it gives up.
            for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }));
        return found[0];
    }

    private static File downloads() {
        // The SDK's cache directory for downloads, where both the update package and the patch jar
        // are saved.
        return SystemUtils.getCacheDirectory(app(), Environment.DIRECTORY_DOWNLOADS);
    }

    private static int drawable(String name) {
        // getIdentifier looks the drawable up by name in this app's package.
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
