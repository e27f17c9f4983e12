// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here): a rewarded video's callbacks.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoRewardVideoListener extends MimoAdListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoComplete();
}
