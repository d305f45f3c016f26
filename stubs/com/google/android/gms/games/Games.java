// Stand-in for the games API entry points, which cannot be had here.
// Records scores and achievement steps on the local connection and returns plain view intents.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class Games {

    public static class Achievements {
        /**
         * Does nothing in this stub, whereas the games API starts a load and returns a pending
         * result.
         */
        public static void load(GoogleApiClient client, boolean forceReload) {
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void setStepsImmediate(GoogleApiClient client, String id, int steps) {
            if (client.isConnected()) {
                client.achievementSteps.put(id, steps);
            }
        }
    }

    public static class Leaderboards {
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client.isConnected()) {
                client.leaderboardScores.put(leaderboardId, score);
            }
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            Intent intent = new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
            intent.putExtra("leaderboard_id", leaderboardId);
            return intent;
        }
    }

    public static class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return client.isConnected() ? new Player() : null;
        }
    }
}
