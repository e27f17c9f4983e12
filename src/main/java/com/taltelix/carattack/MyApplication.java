/*
 * Starts two SDKs when the application process is created: the HyDJ game SDK first, then the
 * MimoSdk ad SDK. Each reports success or failure only through a log line. Both calls run before
 * any activity starts, so the ads requested later in UnityPlayerActivity come after initialization
 * has at least begun.
 */
package com.taltelix.carattack;

import android.app.Application;
import android.util.Log;

import com.miui.zeus.mimo.sdk.MimoSdk;
import com.miui.zeus.mimo.sdk.api.IMimoSdkListener;
import com.xiaomi.hy.dj.HyDJ;
import com.xiaomi.hy.dj.InitCallback;

/**
 * 用于全局配置小米
 */
public class MyApplication extends Application {
    private String TAG="yjx";

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization is asynchronous, so onCreate returns before either callback runs. A
        // failure is only logged, so the app goes on without that SDK.
        HyDJ.init(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY",
                new InitCallback() {
                    @Override
                    public void onInitCompleted() {
                        Log.e(TAG," init completed.");
                    }
                    @Override
                    public void onInitFail(String msg) {
                        Log.e(TAG, " init fail. " + msg);
                    }
                });
        MimoSdk.init(this, "YOUR_XIAOMI_APP_ID", "fake_app_key", "fake_app_token", new IMimoSdkListener() {

            @Override
            public void onSdkInitSuccess() {
                Log.e(TAG,"小米广告，初始化成功 onSdkInitSuccess: ");
            }

            @Override
            public void onSdkInitFailed() {
                Log.e(TAG,"小米广告，初始化失败  onSdkInitFailed: ");
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The game SDK ends with the application, so it stays up for the whole session.
        HyDJ.getInstance().onTerminate(this);
    }
}
