/*
 * Drives Permissioner_backup on a bare activity, with the test acting as host by calling
 * onRequestPermissionsResult with the request code the permissioner was built with. star(true) is
 * followed by a tap on its dialog's positive button, while star(false) is followed straight by
 * results. The callback counts are checked once a run ends. A refusal with no rationale leads to a
 * dialog pointing to settings, whose negative button reports failure.
 */
package com.raldanor.permission;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** Permissioner_backup asks for a list in turn; the host activity forwards the results. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a library piece: any app will do
public class PermissionerBackupTest {
    /**
     * The request code given to the permissioner and echoed back on every result these tests
     * deliver.
     */
    private static final int CODE = 7;
    private Activity activity;
    private int successes;
    private int failures;
    /**
     * Counts rather than flags, so a run that reports more than once is caught by the exact
     * totals.
     */
    private final PUDOnRequestPermissionsResultCallback callback = new PUDOnRequestPermissionsResultCallback() {
        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFail() {
            failures++;
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void grantingEveryPermissionReportsSuccess() {
        String[] list = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        Permissioner_backup permissioner = new Permissioner_backup(list, activity, CODE, callback);
        permissioner.star(true);
        // The dialog star(true) shows must be accepted before any permission is requested.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        for (String permission : list) {
            // Each permission is requested on its own, in list order, after the previous result
            // has arrived.
            assertEquals(permission, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
            // The grant is recorded in the shadow application before the result is delivered, so a
            // later check of the permission sees it granted.
            shadowOf(activity.getApplication()).grantPermissions(permission);
            permissioner.onRequestPermissionsResult(CODE, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // Two grants give exactly one success once the whole list is done.
        assertEquals(1, successes);
        assertEquals(0, failures);
    }

    @Test
    public void refusingAPermissionAndCancellingReportsFailure() {
        String[] list = {Manifest.permission.CAMERA};
        Permissioner_backup permissioner = new Permissioner_backup(list, activity, CODE, callback);
        permissioner.star(false);
        // The refusal is delivered straight after star(false), with no dialog tapped first.
        permissioner.onRequestPermissionsResult(CODE, list, new int[]{PackageManager.PERMISSION_DENIED});

        // asked once and refused with no rationale: the "go to settings" dialog, then cancel
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, successes);
        assertEquals(1, failures);
    }

    @Test
    public void backLeavesTheSettingsDialogUntilAButtonIsPressed() {
        String[] list = {Manifest.permission.CAMERA};
        Permissioner_backup permissioner = new Permissioner_backup(list, activity, CODE, callback);
        permissioner.star(false);
        permissioner.onRequestPermissionsResult(CODE, list, new int[]{PackageManager.PERMISSION_DENIED});
        for (int run = 1; run <= 2; run++) {
            // after a final refusal, then on the next start: the "go to settings" dialog
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Back on the settings dialog is ignored, and the dialog stays showing until a button
            // is pressed.
            dialog.onBackPressed();
            shadowOf(getMainLooper()).idle();
            assertTrue(dialog.isShowing());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(getMainLooper()).idle();
            // failures reaches 1 and then 2, because each negative press reports once.
            assertEquals(run, failures);
            // The permission is still refused, so starting again brings the settings dialog back
            // for the next run.
            permissioner.star(false);
        }
    }
}
