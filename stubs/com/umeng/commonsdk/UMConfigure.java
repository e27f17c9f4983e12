// Stand-in for Umeng's analytics SDK (not served by any registry here): its calls log.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + appKey + " " + channel);
    }

    public static void setProcessEvent(boolean enable) {
        Log.i("UMConfigure", "setProcessEvent " + enable);
    }
}
