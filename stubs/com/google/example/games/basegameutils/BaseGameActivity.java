// Stand-in for the games sign-in base activity, which cannot be had here.
// A local player signs in when asked; the connection is process-wide until signOut().
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends Activity {
    private static final GoogleApiClient CLIENT = new GoogleApiClient();

    protected GameHelper mHelper = new GameHelper();

    @Override
    protected void onStart() {
        super.onStart();
        if (mHelper.connectOnStart && isSignedIn()) {
            onSignInSucceeded();
        }
    }

    public GoogleApiClient getApiClient() {
        return CLIENT;
    }

    public boolean isSignedIn() {
        return CLIENT.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        CLIENT.connect();
        onSignInSucceeded();
    }

    public void signOut() {
        CLIENT.disconnect();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
