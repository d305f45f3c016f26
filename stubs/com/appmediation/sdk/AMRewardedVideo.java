// Stand-in for the ad mediation SDK's rewarded video, which cannot be had here.
// After init a video is always ready; showing it plays at once and rewards synchronously.
package com.appmediation.sdk;

import android.app.Activity;

import com.appmediation.sdk.listeners.AMRewardedListener;

public class AMRewardedVideo {
    private static AMRewardedListener listener;

    public static boolean isReady() {
        return AMSDK.initialized;
    }

    public static void show(Activity activity) {
        if (!AMSDK.initialized) {
            return;
        }
        AMRewardedListener l = listener;
        if (l != null) {
            l.onShowed();
            l.onCompleted("stand-in", "reward");
            l.onClosed();
        }
    }

    public static void setListener(AMRewardedListener newListener) {
        listener = newListener;
    }
}
