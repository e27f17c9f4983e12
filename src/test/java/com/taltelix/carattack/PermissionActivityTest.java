/*
 * Drives the permission page through its outcomes. It asks, with code 100, for exactly the missing
 * permissions and moves on to the load page once they are granted. It shows a settings dialog when
 * they stay denied, moves on without asking after a return from settings, and asks again on the
 * back key. Each test starts from launchWithTwoDenied, so the page always has the same two
 * permissions to ask for.
 */
package com.taltelix.carattack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    /**
     * Order matters: assertArrayEquals expects the page to request these two in this order.
     */
    private static final String[] DENIED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Launches the page with all but DENIED granted, and drops the system's permission page. */
    private ActivityController<PermissionActivity> launchWithTwoDenied() {
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.GET_ACCOUNTS);
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class).setup();
        // Later getNextStartedActivity calls then see only what the page itself starts.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    private void assertWentToLoadPage(PermissionActivity page) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void asksForExactlyTheDeniedOnesAndGoesOnWhenGranted() {
        PermissionActivity page = launchWithTwoDenied().get();
        PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(DENIED, request.requestedPermissions);
        // Null means the page started nothing else while the two permissions were missing.
        assertNull(shadowOf(page).getNextStartedActivity());

        // Granted in the shadow application as well as reported in the result array (0 is
        // PERMISSION_GRANTED), so the page sees them granted whichever source it checks.
        grant(DENIED);
        page.onRequestPermissionsResult(100, DENIED, new int[]{0, 0});
        assertWentToLoadPage(page);
    }

    @Test
    public void stillDeniedShowsTheDialogWhoseSettingsButtonOpensThisAppsSettings() {
        PermissionActivity page = launchWithTwoDenied().get();
        // -1 is PERMISSION_DENIED and nothing was granted, so the page is expected to show a
        // dialog rather than move on.
        page.onRequestPermissionsResult(100, DENIED, new int[]{-1, -1});

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提示", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the button click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.taltelix.carattack", settings.getDataString());
        // The page is expected to stay open while the settings screen is up.
        assertFalse(page.isFinishing());
    }

    @Test
    public void backFromSettingsWithAllGrantedGoesOnWithoutAskingAgain() {
        ActivityController<PermissionActivity> controller = launchWithTwoDenied();
        PermissionsRequest first = shadowOf(controller.get()).getLastRequestedPermission();

        // Pause, stop and restart stand for leaving to the settings screen and coming back, with
        // the grant made while away.
        controller.pause().stop();
        grant(DENIED);
        controller.restart();
        // The same request object means no new permission request was made on restart.
        assertSame(first, shadowOf(controller.get()).getLastRequestedPermission());
        assertWentToLoadPage(controller.get());
    }

    @Test
    public void backKeyAsksAgainForWhatIsStillMissing() {
        PermissionActivity page = launchWithTwoDenied().get();
        // Only one of the two is granted, so the repeated request should name just the other.
        grant(DENIED[0]);

        assertFalse(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        PermissionsRequest again = shadowOf(page).getLastRequestedPermission();
        assertEquals(100, again.requestCode);
        assertArrayEquals(new String[]{DENIED[1]}, again.requestedPermissions);
    }
}
