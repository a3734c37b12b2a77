// Stand-in for Google Play game services: a player.
package com.google.android.gms.games;

public final class Player {

    private final String mDisplayName;

    Player(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
