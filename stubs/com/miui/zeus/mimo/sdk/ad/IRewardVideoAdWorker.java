// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here): a rewarded-video worker.
package com.miui.zeus.mimo.sdk.ad;

import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;

public interface IRewardVideoAdWorker {
    void setListener(MimoRewardVideoListener listener);

    void load();

    void show();
}
