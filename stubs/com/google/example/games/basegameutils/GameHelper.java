// Stand-in for the games sign-in helper, which cannot be had here.
// Keeps only the connect-on-start setting, which BaseGameActivity reads; the sign-in itself is in BaseGameActivity.
package com.google.example.games.basegameutils;

import android.content.Intent;

public class GameHelper {
    boolean connectOnStart;

    public void setMaxAutoSignInAttempts(int max) {
    }

    public void setConnectOnStart(boolean connect) {
        connectOnStart = connect;
    }

    public void resetSignInCancellations() {
    }

    public void incrementSignInCancellations() {
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
