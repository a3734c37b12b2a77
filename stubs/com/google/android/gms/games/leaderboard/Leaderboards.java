// Stand-in for Google Play game services: leaderboards, keeping each player's best score per
// leaderboard in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.GamesService;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {

    public interface LoadPlayerScoreResult extends Result {
        /** The player's score, or null when they have none. */
        LeaderboardScore getScore();
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        Map<String, Long> scores = GamesService.bestScores.get(GamesService.playerId);
        if (scores == null) {
            scores = new HashMap<String, Long>();
            GamesService.bestScores.put(GamesService.playerId, scores);
        }
        Long best = scores.get(leaderboardId);
        // Higher always wins here; the service keeps the lower score on leaderboards sorted
        // smaller-first.
        if (best == null || score > best) {
            scores.put(leaderboardId, score);
        }
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score, String scoreTag) {
        // Unlike the service, the tag is not kept.
        submitScore(client, leaderboardId, score);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection are ignored: this is the best score ever submitted.
        final Long best = GamesService.getBestScore(GamesService.playerId, leaderboardId);
        final LeaderboardScore score = best == null ? null : new LeaderboardScore() {
            @Override
            public long getRawScore() {
                return best;
            }
        };
        return GamesService.<LoadPlayerScoreResult>answer(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent(GamesService.ACTION_LEADERBOARDS);
    }
}
