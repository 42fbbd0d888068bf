/*
 * Robolectric tests of the SDK's float ball and the float centre it opens. They drive the ball
 * with synthetic touch gestures and check the results through the ball window's position, dialogs,
 * permission requests and started activities. dragBallTo builds one gesture from a down event, two
 * moves and an up event. dropBallOnTheTarget uses it to reach the hide target, which brings up the
 * shake dialog that several tests then confirm or close.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.braronix.sdk.UserManager;
import com.braronix.sdk.service.net.req.ReqPlatformMoney;
import com.braronix.sdk.service.net.serviceapi.ServiceApi2;
import com.braronix.sdk.ui.FloatActivity;
import com.braronix.sdk.ui.FloatViewSecond;
import com.braronix.sdk.util.DimensionUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** The float ball over the game (job 21) and the float centre it opens. */
public class FloatTest extends GameHarness {

    @Test
    public void ballShowsAfterLoginAndHidesWhenDroppedOnTheTarget() {
        loginAsNewPlayer();
        // Logging in is enough to make the ball visible.
        assertTrue(view("braronix_id_float_iv_float").isShown());
        dropBallOnTheTarget();
        click("braronix_btn_left_confirm");
        // Confirming the dialog removes the ball's view entirely rather than just hiding it.
        assertNull(Screens.find("braronix_id_float_iv_float"));
    }

    @Test
    public void aBallLetGoElsewhereSnapsToTheNearerEdge() {
        loginAsNewPlayer();
        int width = DimensionUtil.getWidth(game.get());
        // Let go at three quarters of the width and a third of the height, away from the target,
        // so no dialog appears.
        dragBallTo(width * 3 / 4, DimensionUtil.getHeight(game.get()) / 3);
        assertNull(Screens.find("braronix_btn_left_confirm"));
        View window = view("braronix_id_float_iv_float").getRootView();
        // The window's x becomes the full width, for example 1080 on a 1080-pixel screen, which
        // puts the ball at the right edge.
        assertEquals(width, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
    }

    @Test
    public void theOtherBallLetGoOnTheRightStaysOnScreen() {
        FloatViewSecond ball = FloatViewSecond.getInstance();
        ball.init(game.get());
        ball.showFloat();
        assertTrue(ball.floatIcon.isShown());
        int width = DimensionUtil.getWidth(game.get());
        long down = SystemClock.uptimeMillis();
        // All three events share one downTime, which makes them one gesture that starts inside the
        // icon.
        ball.floatIcon.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        ball.floatIcon.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, width * 3 / 4, 300, 0));
        ball.floatIcon.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, width * 3 / 4, 300, 0));
        settle();
        // This ball instead stops at the width minus its own measured width, for example 1080 −
        // 150 = 930, so all of it stays visible.
        assertEquals(width - ball.floatIcon.getMeasuredWidth(), ball.layoutParams.x);
    }

    @Test
    public void theShakeDialogAsksOnTheScreenOfTheGameRunningNow() {
        String username = loginAsNewPlayer();
        dropBallOnTheTarget();
        ShadowDialog.getLatestDialog().onBackPressed(); // closed without confirming
        // the game ends and starts again in this process; the player logs in again
        closeFinished();
        // The first game activity is torn down and a new one is set up, as after a restart in the
        // same process.
        game.pause().stop().destroy();
        GameActivity.EVENTS.clear();
        allowNextCall();
        game = Robolectric.buildActivity(GameActivity.class).setup();
        settle();
        startNextActivity();
        logIn(username, "secret123");
        assertTrue(waitForEvent("onLoginSuccess"));
        dropBallOnTheTarget();
        click("braronix_btn_left_confirm");
        // The permission request lands on the new game activity, so the dialog used the game that
        // is running rather than the destroyed one.
        assertNotNull(shadowOf(game.get()).getLastRequestedPermission());
    }

    @Test
    public void aShakeShowsTheHiddenBallAgain() {
        SensorManager sensors = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        // Added first so that a default accelerometer exists when the SDK asks for one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        loginAsNewPlayer();
        dropBallOnTheTarget();
        click("braronix_btn_left_confirm");
        // hiding asks for the shake permissions; the player allows them
        ShadowActivity.PermissionsRequest asked = shadowOf(game.get()).getLastRequestedPermission();
        game.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // With the permissions granted, the ball stays hidden until a shake.
        assertNull(Screens.find("braronix_id_float_iv_float"));

        // A single accelerometer reading is delivered straight to the listeners the SDK
        // registered; settle then runs whatever it triggers.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{25, 20, 15}).build());
        settle();
        assertTrue(view("braronix_id_float_iv_float").isShown());
    }

    @Test
    public void aTapOpensTheFloatCentreWithTheNameAndBalance() {
        String username = loginAsNewPlayer();
        ReqPlatformMoney recharge = new ReqPlatformMoney();
        recharge.username = username;
        recharge.token = UserManager.getInstance().getToken(game.get());
        recharge.amount = "12";
        recharge.payType = "zfb";
        recharge.accountType = "1";
        // A recharge of 12 made directly through the API; marking its order paid makes it count
        // toward the balance.
        assertEquals(1, ServiceApi2.getInstance().platformMoney(recharge).blockingFirst().code);
        assertTrue(server().markPaid(server().lastOrderId()));

        openFloatCentre();
        assertEquals(username, text("braronix_float_main_name"));
        // The amount appears with one decimal place, so "12" becomes 12.0.
        assertEquals("余额：12.0", text("braronix_float_main_name_money"));
        assertTrue(view("braronix_system_version_view").isShown());
    }

    @Test
    public void theBallOpensTheCentreAgainAfterItClosed() {
        loginAsNewPlayer();
        FloatActivity centre = openFloatCentre();
        click("braronix_close_view");
        // Closing finishes the centre activity.
        assertTrue(centre.isFinishing());
        closeFinished();
        wakeFloatBall();
        click("braronix_id_float_iv_float");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // Tapping the ball again starts FloatActivity anew, as read from the next started
        // activity's intent.
        assertEquals(FloatActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "land")
    public void inLandscapeTheCentreIsAPanelThatATapBesideCloses() {
        String username = loginAsNewPlayer();
        FloatActivity centre = openFloatCentre();
        assertEquals(username, text("braronix_float_main_name"));
        assertTrue(view("braronix_system_version_view").isShown());
        click("braronix_float_layout_decor_view");
        assertTrue(centre.isFinishing());
    }

    /** Drags the ball to the hide target (bottom centre) and lets go: the shake dialog asks. */
    private void dropBallOnTheTarget() {
        // The target is the horizontal centre, 53 dp above the bottom; on a 1080×1920 screen at
        // density 3 that is (540, 1761).
        dragBallTo(DimensionUtil.getWidth(game.get()) / 2,
                DimensionUtil.getHeight(game.get()) - DimensionUtil.dip2px(game.get(), 53));
        // Reaching the target is confirmed by the dialog's confirm button appearing.
        assertNotNull(Screens.find("braronix_btn_left_confirm"));
    }

    private void dragBallTo(int x, int y) {
        wakeFloatBall();
        View ball = view("braronix_id_float_iv_float");
        long down = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // The first move goes halfway, so the ball travels in two steps rather than jumping.
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, x / 2, y / 2, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, x, y, 0));
        // Advances the main looper by 300 ms of simulated time, so work scheduled during the drag
        // runs before the release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ball.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
