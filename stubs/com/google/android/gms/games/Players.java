// Stand-in for Google Play game services: the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesService;

public final class Players {

    public Player getCurrentPlayer(GoogleApiClient client) {
        return new Player(GamesService.displayName(GamesService.playerId));
    }

    public String getCurrentPlayerId(GoogleApiClient client) {
        return GamesService.playerId;
    }
}
