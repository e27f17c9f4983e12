/*
 * Checks the app's start-up path under Robolectric. It first checks the SDK start logs written
 * while the application is created. It then walks the permission page, load page and game page,
 * building each page by hand from the intent the page before it recorded. Last, it checks that the
 * game SDK's terminate hook fires only when the application terminates.
 */
package com.taltelix.carattack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    @Test
    public void startsTheSdksAndWalksFromThePermissionPageToTheGame() {
        // Nothing in this test runs before these checks, so both messages must come from
        // application start-up, which Robolectric performs before each test; HyDJ.init and
        // MimoSdk.init call their callbacks at once, so no looper idling is needed.
        assertTrue(ShadowLog.getLogsForTag("yjx").toString().contains(" init completed."));
        assertTrue(ShadowLog.getLogsForTag("yjx").toString().contains("初始化成功"));

        // With all five permissions granted up front, the permission page has nothing to ask for
        // and is expected to start the load page and finish during setup().
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionActivity permissionPage = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        // Robolectric only records a started intent, so each next page is built from that intent
        // rather than launched.
        Intent toLoad = shadowOf(permissionPage).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), toLoad.getComponent().getClassName());
        assertTrue(permissionPage.isFinishing());

        LoadActivity loadPage = Robolectric.buildActivity(LoadActivity.class, toLoad).setup().get();
        Intent toGame = shadowOf(loadPage).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), toGame.getComponent().getClassName());
        assertTrue(loadPage.isFinishing());

        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, toGame).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
    }

    @Test
    public void theGameSdkEndsWithTheAppAndNotOnATrimMemory() {
        // A trim-memory signal must not reach the game SDK's onTerminate; only the explicit
        // onTerminate call below should log it.
        RuntimeEnvironment.getApplication().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertFalse(ShadowLog.getLogsForTag("HyDJ").toString().contains("onTerminate"));
        RuntimeEnvironment.getApplication().onTerminate();
        assertTrue(ShadowLog.getLogsForTag("HyDJ").toString().contains("onTerminate"));
    }
}
