// Stand-in for Google Play game services: an invitation to a match.
package com.google.android.gms.games.multiplayer;

public interface Invitation {
    Participant getInviter();
}
