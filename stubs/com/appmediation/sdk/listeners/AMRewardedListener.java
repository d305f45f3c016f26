// Stand-in for the ad mediation SDK's rewarded-video listener, which cannot be had here.
// Callbacks the app receives for a rewarded video.
package com.appmediation.sdk.listeners;

import com.appmediation.sdk.models.AMError;

public interface AMRewardedListener {
    void onLoaded(String service, String network);

    void onFailed(AMError error);

    void onClosed();

    void onClicked();

    void onCompleted(String service, String network);

    void onShowed();
}
