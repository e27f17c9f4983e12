// Stand-in for Xiaomi's game SDK (not served by any registry here): the init callback.
package com.xiaomi.hy.dj;

public interface InitCallback {
    void onInitCompleted();

    void onInitFail(String msg);
}
