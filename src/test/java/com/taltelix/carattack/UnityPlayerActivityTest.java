/*
 * Exercises the game page: the UnityPlayer and SDK wiring at start-up, the interstitials switched
 * by q's static fields, and the win, lose and pause ads. It also covers rewarded videos reporting
 * back through UnitySendMessage and the forwarding of lifecycle calls and input to the player.
 * Results are read from log lines the SDK classes write, views added to the window's decor, toasts
 * and static counters on UnityPlayerActivity. Time moves only through idleFor on the main looper,
 * so timed behaviour is checked at fixed points of the fake clock.
 */
package com.taltelix.carattack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.r.k.d.q;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerActivityTest {

    /** The game page as a subclass that rewrites Unity's command line. */
    public static class ArgsActivity extends UnityPlayerActivity {
        /**
         * Lets the first test check that the page writes the rewritten command line back into the
         * "unity" extra, turning "-args" into "-args -rewritten".
         */
        @Override
        protected String updateUnityCommandLineArguments(String cmdLine) {
            return cmdLine + " -rewritten";
        }
    }

    /**
     * Static fields can outlive a test in the same Robolectric sandbox, so the counter, the shown
     * flag, both timestamps and every q switch go back to 0 before each test.
     */
    @Before
    public void resetStatics() {
        UnityPlayerActivity.Zong = 0;
        UnityPlayerActivity.isShow = false;
        UnityPlayerActivity.lastTime = 0;
        UnityPlayerActivity.lastTime1 = 0;
        q.control = q.showMax = q.interval = q.endsaShow = q.asdfdsick = 0;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The interstitial placeholder on the decor view, or null when none shows. */
    private static View shownAd(UnityPlayerActivity game) {
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // With no ad showing, the decor's last child is expected to be the frame holding the
        // content view; any other view is taken to be the ad placeholder, which relies on the page
        // using the decor view as the interstitial container.
        View last = decor.getChildAt(decor.getChildCount() - 1);
        return last == game.findViewById(android.R.id.content).getParent() ? null : last;
    }

    private static UnityPlayerActivity startGame() {
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void onCreateHostsTheUnityPlayerAndStartsTheSdks() {
        // Four distinct values show which page field each q setting feeds: showMax to limit,
        // interval to interval, endsaShow to frequency and asdfdsick to Click.
        q.showMax = 2;
        q.interval = 3;
        q.endsaShow = 4;
        q.asdfdsick = 5;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArgsActivity.class).putExtra("unity", "-args");
        UnityPlayerActivity game = Robolectric.buildActivity(ArgsActivity.class, intent).setup().get();

        ViewGroup content = game.findViewById(android.R.id.content);
        assertSame(game.mUnityPlayer, content.getChildAt(0));
        assertTrue(game.mUnityPlayer.isFocused());
        assertEquals("-args -rewritten", game.getIntent().getStringExtra("unity"));
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        assertEquals(2, game.limit);
        assertEquals(3, game.interval);
        assertEquals(4, game.frequency);
        assertEquals(5, game.Click);
        // One "q" log line means the page called q.t exactly once.
        assertEquals(1, logs("q").size());
        assertTrue(logs("UMConfigure").get(0).startsWith("init"));
    }

    @Test
    @Config(instrumentedPackages = "com.taltelix.carattack") // the page's clock is the looper's
    public void timedInterstitialsShowOneAtATimeUpToShowMax() {
        // Expected timeline with interval 1: no ad by 2 s and one by 5 s. The same ad is still up
        // at 8 s with Zong at 1, so a showing ad is not stacked over. After a tap a second ad
        // comes within 3 s, and after the second tap none follows in 10 s because showMax 2 is
        // reached.
        q.control = 1;
        q.showMax = 2;
        q.interval = 1;
        UnityPlayerActivity game = startGame();
        idleFor(2);
        assertNull(shownAd(game));
        idleFor(3);
        View first = shownAd(game);
        assertNotNull(first);
        idleFor(3);
        assertSame(first, shownAd(game));
        assertEquals(1, UnityPlayerActivity.Zong);

        first.performClick();
        idleFor(3);
        View second = shownAd(game);
        assertNotNull(second);
        assertEquals(2, UnityPlayerActivity.Zong);
        second.performClick();
        idleFor(10);
        assertNull(shownAd(game));
        assertEquals(2, UnityPlayerActivity.Zong);
    }

    @Test
    @Config(instrumentedPackages = "com.taltelix.carattack")
    public void theNextAdWaitsFrequencySecondsPastAMinuteAndTheLoopEndsWithThePage() {
        q.control = 1;
        q.showMax = 2;
        q.interval = 10;
        q.endsaShow = 90;
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        // ShowWin puts up an ad at once; after it is tapped away, none appears in the next 89 s
        // but one does by 109 s, matching endsaShow 90.
        game.ShowWin();
        idleFor(0);
        shownAd(game).performClick();
        idleFor(89);
        assertNull(shownAd(game));
        idleFor(20);
        assertNotNull(shownAd(game));

        controller.pause().stop().destroy();
        // Lines tagged "aaa" are counted as passes of the timed loop; after destroy the count must
        // not grow over 30 s.
        int passes = logs("aaa").size();
        idleFor(30);
        assertEquals(passes, logs("aaa").size());
    }

    @Test
    public void noTimedInterstitialWithTheControlOff() {
        // control stays 0 from resetStatics, so even with showMax and interval set, no timed ad
        // appears.
        q.showMax = 2;
        q.interval = 1;
        UnityPlayerActivity game = startGame();
        idleFor(10);
        assertNull(shownAd(game));
    }

    @Test
    public void loseAndWinShowAnAdEveryTimeAndPauseAtMostOnceAMinute() {
        UnityPlayerActivity game = startGame();
        // idleFor(0) runs tasks already posted, such as the ad worker's onAdLoaded, without moving
        // the clock.
        game.ShowLose();
        idleFor(0);
        game.ShowWin();
        idleFor(0);
        game.ShowLose();
        idleFor(0);
        assertEquals(3, UnityPlayerActivity.Zong);
        // Three lose and win calls count three ads, but two pauses at the same clock time add only
        // one.
        game.ShowPause();
        idleFor(0);
        game.ShowPause();
        idleFor(0);
        assertEquals(4, UnityPlayerActivity.Zong);
    }

    @Test
    public void aTapDismissesTheAdAndIsShowClearsHalfASecondLater() {
        UnityPlayerActivity game = startGame();
        game.ShowWin();
        idleFor(0);
        assertTrue(UnityPlayerActivity.isShow);
        shownAd(game).performClick();
        // The placeholder's tap handler removes it at once, while isShow is expected to stay true
        // until a delayed reset within the next second.
        assertNull(shownAd(game));
        assertTrue(UnityPlayerActivity.isShow);
        idleFor(1);
        assertFalse(UnityPlayerActivity.isShow);
    }

    @Test
    public void rewardedVideosReportTheirCompletionToTheGame() {
        UnityPlayerActivity game = startGame();
        game.BoostVideo();
        // The toast appears before the video loads; the rewarded worker's show() then fires
        // onVideoComplete synchronously, so each video's result reaches the game during
        // idleFor(0).
        assertEquals("广告加载中...请稍后", ShadowToast.getTextOfLatestToast());
        idleFor(0);
        game.HealthVideo();
        idleFor(0);
        game.LifeVideo();
        idleFor(0);
        List<String> sent = new ArrayList<>();
        for (String call : logs("UnityPlayer")) {
            if (call.startsWith("UnitySendMessage")) {
                sent.add(call);
            }
        }
        // Each video reports to the Life_CallBack object, with a method named after the video, in
        // call order.
        assertEquals(Arrays.asList("UnitySendMessage Life_CallBack Boost_CallBack ",
                "UnitySendMessage Life_CallBack Health_CallBack ",
                "UnitySendMessage Life_CallBack Life_CallBack "), sent);
    }

    @Test
    public void lifecycleAndInputReachTheUnityPlayer() {
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityPlayerActivity game = controller.get();
        // Three memory calls give only two lowMemory entries below, so one of them is expected not
        // to reach the player.
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.onLowMemory();
        game.onConfigurationChanged(game.getResources().getConfiguration());
        controller.windowFocusChanged(true);
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertTrue(game.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(game.onGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_MOVE, 1, 1, 0)));
        Intent newIntent = new Intent("new");
        // The page is expected to adopt the new intent as its own.
        controller.newIntent(newIntent);
        assertSame(newIntent, game.getIntent());
        controller.pause().stop().destroy();

        List<String> calls = new ArrayList<>();
        for (String call : logs("UnityPlayer")) {
            // Only the first word is kept, so event and configuration details in the log text do
            // not matter.
            calls.add(call.split(" ")[0]);
        }
        assertEquals(Arrays.asList("created", "start", "resume", "lowMemory", "lowMemory", "configurationChanged",
                "windowFocusChanged", "injectEvent", "injectEvent", "injectEvent", "injectEvent", "pause", "stop", "destroy"), calls);
        // Entry 0 of the MobclickAgent log is skipped; the next two must be the page's resume and
        // pause.
        assertEquals(Arrays.asList("onResume", "onPause"), logs("MobclickAgent").subList(1, 3));
    }
}
