// Stand-in for the Unity engine's player view (not served by any registry here): a plain
// FrameLayout that logs each call reaching the engine, so a run shows what the game would get.
package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        setFocusable(true);
        Log.i(TAG, "created");
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, "UnitySendMessage " + gameObject + " " + method + " " + message);
    }

    public void start() { Log.i(TAG, "start"); }

    public void resume() { Log.i(TAG, "resume"); }

    public void pause() { Log.i(TAG, "pause"); }

    public void stop() { Log.i(TAG, "stop"); }

    public void destroy() { Log.i(TAG, "destroy"); }

    public void lowMemory() { Log.i(TAG, "lowMemory"); }

    public void configurationChanged(Configuration config) { Log.i(TAG, "configurationChanged " + config); }

    public void windowFocusChanged(boolean hasFocus) { Log.i(TAG, "windowFocusChanged " + hasFocus); }

    public boolean injectEvent(InputEvent event) {
        Log.i(TAG, "injectEvent " + event);
        return true;
    }
}
