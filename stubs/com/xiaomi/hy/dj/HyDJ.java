// Stand-in for Xiaomi's game SDK (not served by any registry here): init reports completion, the
// other calls log.
package com.xiaomi.hy.dj;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class HyDJ {
    private static final String TAG = "HyDJ";
    private static final HyDJ INSTANCE = new HyDJ();

    public static void init(Context context, String appId, String appKey, InitCallback callback) {
        Log.i(TAG, "init " + appId);
        callback.onInitCompleted();
    }

    public static HyDJ getInstance() {
        return INSTANCE;
    }

    public void onMainActivityCreate(Activity activity) {
        Log.i(TAG, "onMainActivityCreate " + activity.getLocalClassName());
    }

    public void onTerminate(Context context) {
        Log.i(TAG, "onTerminate");
    }
}
