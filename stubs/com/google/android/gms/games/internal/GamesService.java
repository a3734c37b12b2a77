// Stand-in for Google Play game services: the service's state, held in memory for the process,
// and the few static calls that tests use to switch the player and read what was recorded.
package com.google.android.gms.games.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class GamesService {

    // Actions of the service's screens; the device answers them.
    public static final String ACTION_SIGN_IN = "com.google.android.gms.games.SIGN_IN";
    public static final String ACTION_INBOX = "com.google.android.gms.games.SHOW_INBOX";
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
    public static final String ACTION_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";
    public static final String ACTION_ACHIEVEMENTS = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";

    /** A listener and the player who was signed in when it was registered. */
    public static final class Listener<L> {
        public final L listener;
        public final String playerId;

        public Listener(L listener, String playerId) {
            this.listener = listener;
            this.playerId = playerId;
        }
    }

    public static boolean signedIn = true;
    public static String playerId = "player1";
    public static final Map<String, String> displayNames = new HashMap<String, String>();
    // player id -> leaderboard id -> best score
    public static final Map<String, Map<String, Long>> bestScores = new HashMap<String, Map<String, Long>>();
    // player id -> unlocked achievement ids
    public static final Map<String, Set<String>> achievements = new HashMap<String, Set<String>>();
    public static final Map<GoogleApiClient, Listener<OnInvitationReceivedListener>> invitationListeners =
            new HashMap<GoogleApiClient, Listener<OnInvitationReceivedListener>>();
    public static final Map<GoogleApiClient, Listener<OnTurnBasedMatchUpdateReceivedListener>> matchListeners =
            new HashMap<GoogleApiClient, Listener<OnTurnBasedMatchUpdateReceivedListener>>();

    static {
        displayNames.put(playerId, "Player 1");
    }

    private GamesService() {
    }

    /** For tests: makes another player the signed-in one, so one process can play both sides. */
    public static void setCurrentPlayer(String playerId, String displayName) {
        GamesService.playerId = playerId;
        displayNames.put(playerId, displayName);
    }

    /** For tests: the player's best score on the leaderboard, or null when there is none. */
    public static Long getBestScore(String playerId, String leaderboardId) {
        Map<String, Long> scores = bestScores.get(playerId);
        return scores == null ? null : scores.get(leaderboardId);
    }

    /** For tests: the achievements the player has unlocked. */
    public static Set<String> getUnlockedAchievements(String playerId) {
        Set<String> unlocked = achievements.get(playerId);
        return unlocked == null ? Collections.<String>emptySet() : unlocked;
    }

    public static String displayName(String playerId) {
        String name = displayNames.get(playerId);
        return name == null ? playerId : name;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A pending result that answers the given result on the main thread. */
    public static <R extends Result> PendingResult<R> answer(final R result) {
        return new PendingResult<R>() {
            @Override
            public void setResultCallback(final ResultCallback<? super R> callback) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        };
    }
}
