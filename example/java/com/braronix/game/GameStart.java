/*
 * Runs the example game end to end under Robolectric against a local server and prints the windows
 * on screen at two points. startServer publishes the server's base URL before the test. start
 * creates GameActivity, taps the agreement button and launches by hand the activity the SDK asked
 * for. It then waits for the extra login options and prints the screens and EVENTS.
 */
package com.braronix.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.braronix.server.StandInServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the example game under Robolectric, against the stand-in server, and prints what the
 * player sees: the SDK's agreement popup, then (once the player agrees) its login screen.
 * Run: mvn -q test -Dtest=GameStart
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    private static StandInServer server;

    /** Before the game's Application starts: it reads where the server is. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0);
        // Set in @BeforeClass because Robolectric creates GameApplication, which reads this
        // property, before the test method runs.
        System.setProperty(GameApplication.SERVER_PROPERTY, server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        try {
            Robolectric.buildActivity(GameActivity.class).setup();
            settle();
            System.out.println("\n=== The game starts: the SDK's agreement popup ===\n" + Screens.describe());

            Screens.find("dialog_agreement_policy_agree_bt").performClick();
            settle();
            // Robolectric records started activities instead of launching them, so the test takes
            // the recorded Intent and builds that activity itself.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Robolectric.buildActivity(screen, next).setup();
            // the server's config shows the QQ and WeChat buttons (the first request is slow here)
            for (int i = 0; i < 10 && !Screens.find("braronix_other_login_ll").isShown(); i++) {
                settle();
            }
            System.out.println("\n=== The player agreed: the SDK's login screen ===\n" + Screens.describe());
            System.out.println("=== What the example game printed ===\n" + String.join("\n", GameActivity.EVENTS));
        } finally {
            server.stop();
        }
    }

    /** Lets the SDK's delayed posts and server replies arrive. */
    private static void settle() throws InterruptedException {
        // Each round advances the main looper by 100 ms of simulated time and sleeps 50 ms of real
        // time for background threads. The 20 rounds give 2 s simulated and about 1 s real.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }
}
