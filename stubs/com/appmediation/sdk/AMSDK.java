// Stand-in for the ad mediation SDK, which cannot be had here.
// Initialising it makes a rewarded video ready.
package com.appmediation.sdk;

import android.app.Activity;

public class AMSDK {
    static boolean initialized;

    public static void init(Activity activity, String appKey) {
        initialized = true;
    }
}
