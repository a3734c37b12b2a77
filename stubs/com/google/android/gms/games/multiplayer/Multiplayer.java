// Stand-in for Google Play game services: multiplayer intent extras, with the service's
// published values.
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
    String EXTRA_TURN_BASED_MATCH = "turn_based_match";
    String EXTRA_MIN_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MIN_SELECTIONS";
    String EXTRA_MAX_AUTOMATCH_PLAYERS = "com.google.android.gms.games.MAX_SELECTIONS";
}
