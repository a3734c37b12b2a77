// Stand-in for Google Play game services: a player taking part in a match.
package com.google.android.gms.games.multiplayer;

public interface Participant {
    String getDisplayName();
}
