// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here): the init callback.
package com.miui.zeus.mimo.sdk.api;

public interface IMimoSdkListener {
    void onSdkInitSuccess();

    void onSdkInitFailed();
}
