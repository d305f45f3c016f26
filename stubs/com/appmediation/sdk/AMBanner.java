// Stand-in for the ad mediation SDK's banner, which cannot be had here.
// Puts one plain "Ad" bar on the activity's content frame.
package com.appmediation.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AMBanner {
    private static final String TAG = "stand-in-banner";

    public static void show(Activity activity, int gravity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        if (content == null || content.findViewWithTag(TAG) != null) {
            return;
        }
        TextView bar = new TextView(activity);
        bar.setTag(TAG);
        bar.setText("Ad");
        bar.setBackgroundColor(Color.DKGRAY);
        bar.setTextColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER);
        content.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
    }
}
