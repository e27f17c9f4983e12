// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here): an interstitial worker.
package com.miui.zeus.mimo.sdk.ad;

public interface IAdWorker {
    void load(String positionId);

    void show();
}
