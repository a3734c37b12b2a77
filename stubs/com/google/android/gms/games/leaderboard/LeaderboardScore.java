// Stand-in for Google Play game services: a player's score on a leaderboard.
package com.google.android.gms.games.leaderboard;

/**
 * Only the raw score is here; the service's score also carries rank and holder.
 */
public interface LeaderboardScore {
    long getRawScore();
}
