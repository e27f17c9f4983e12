// Stand-in for the ad-control SDK, whose answers come from its server (not served by any registry
// here). The answers are these public static fields, all 0 (nothing switched on) until a caller
// such as a test sets them.
package com.r.k.d;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class q {
    public static int control;
    public static int showMax;
    public static int interval;
    public static int endsaShow;
    public static int asdfdsick;

    public static void t(Context context, Activity activity, String appId, String channelId) {
        Log.i("q", "t " + appId + " " + channelId);
    }

    public static int Control() {
        return control;
    }

    public static int showMax() {
        return showMax;
    }

    public static int interval() {
        return interval;
    }

    public static int endsaShow() {
        return endsaShow;
    }

    public static int asdfdsick() {
        return asdfdsick;
    }
}
