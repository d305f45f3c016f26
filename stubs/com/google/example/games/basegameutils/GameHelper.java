// Stand-in for the games sign-in helper, which cannot be had here.
// Only keeps the settings the activities set; the sign-in itself is in BaseGameActivity.
package com.google.example.games.basegameutils;

import android.content.Intent;

public class GameHelper {
    int maxAutoSignInAttempts;
    boolean connectOnStart;
    int signInCancellations;

    public void setMaxAutoSignInAttempts(int max) {
        maxAutoSignInAttempts = max;
    }

    public void setConnectOnStart(boolean connect) {
        connectOnStart = connect;
    }

    public void resetSignInCancellations() {
        signInCancellations = 0;
    }

    public void incrementSignInCancellations() {
        signInCancellations++;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
