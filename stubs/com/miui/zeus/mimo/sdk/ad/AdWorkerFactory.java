// Stand-in for Xiaomi's MiMo ad SDK (not served by any registry here), which fetches ads from
// Xiaomi's ad service. load() posts onAdLoaded on the main looper; an interstitial's show() puts a
// plain placeholder on its container, and a tap on it removes it; a rewarded video's show() plays
// through at once.
package com.miui.zeus.mimo.sdk.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.xiaomi.ad.common.pojo.AdType;

public class AdWorkerFactory {

    private static void postLoaded(final MimoAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoaded(1);
            }
        });
    }

    /**
     * The type argument is not read here, so an interstitial placeholder comes back whatever kind
     * is asked for; the real SDK chooses the ad kind from it.
     */
    public static IAdWorker getAdWorker(final Context context, final ViewGroup container, final MimoAdListener listener, AdType type) {
        return new IAdWorker() {
            @Override
            public void load(String positionId) {
                postLoaded(listener);
            }

            @Override
            public void show() {
                TextView placeholder = new TextView(context);
                placeholder.setText("广告");
                placeholder.setTextColor(Color.WHITE);
                placeholder.setBackgroundColor(Color.DKGRAY);
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        container.removeView(v);
                        listener.onAdDismissed();
                    }
                });
                container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onAdPresent();
            }
        };
    }

    public static IRewardVideoAdWorker getRewardVideoAdWorker(Context context, String positionId, AdType type) {
        return new IRewardVideoAdWorker() {
            private MimoRewardVideoListener listener;

            @Override
            public void setListener(MimoRewardVideoListener listener) {
                this.listener = listener;
            }

            @Override
            public void load() {
                postLoaded(listener);
            }

            @Override
            public void show() {
                // All four callbacks run before show() returns, unlike a real video, which
                // completes only after playback.
                listener.onAdPresent();
                listener.onVideoStart();
                listener.onVideoComplete();
                listener.onAdDismissed();
            }
        };
    }
}
