// Stand-in for the games connection, which cannot be had here.
// Local only: a connected flag plus the scores and achievement steps submitted, for tests to read.
package com.google.android.gms.common.api;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    /** Leaderboard id -> last submitted score. */
    public final Map<String, Long> leaderboardScores = new HashMap<String, Long>();
    /** Achievement id -> last steps set. */
    public final Map<String, Integer> achievementSteps = new HashMap<String, Integer>();

    private boolean connected;

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
