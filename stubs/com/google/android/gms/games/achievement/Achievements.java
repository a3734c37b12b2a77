// Stand-in for Google Play game services: achievements, recording each player's unlocked ones
// in memory.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.internal.GamesService;

import java.util.HashSet;
import java.util.Set;

public final class Achievements {

    public void unlock(GoogleApiClient client, String id) {
        Set<String> unlocked = GamesService.achievements.get(GamesService.playerId);
        if (unlocked == null) {
            unlocked = new HashSet<String>();
            GamesService.achievements.put(GamesService.playerId, unlocked);
        }
        unlocked.add(id);
    }

    public Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent(GamesService.ACTION_ACHIEVEMENTS);
    }
}
