// Stand-in for Google Play game services: invitations; a listener hears of those to the player
// signed in when it was registered.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesService;

public final class Invitations {

    public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        GamesService.invitationListeners.put(client,
                new GamesService.Listener<OnInvitationReceivedListener>(listener, GamesService.playerId));
    }
}
