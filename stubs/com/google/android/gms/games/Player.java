// Stand-in for the games player, which cannot be had here.
// The single local player.
package com.google.android.gms.games;

public class Player {
    Player() {
    }

    public String getDisplayName() {
        return "Local Player";
    }
}
