// Stand-in for Google Play game services: turn-based matches, held in memory for the process.
// Every call acts for the signed-in player and answers on the main thread.
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.internal.GamesService;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class TurnBasedMultiplayer {

    public interface InitiateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface UpdateMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface LeaveMatchResult extends Result {
        TurnBasedMatch getMatch();
    }

    public interface CancelMatchResult extends Result {
    }

    /** The live state of one match. Participant ids are "p_1", "p_2"... in joining order. */
    static final class MatchState {
        final String id;
        final ArrayList<String> playerIds = new ArrayList<String>();
        final Set<String> finished = new HashSet<String>(); // players done with a complete match
        final Set<String> invited = new HashSet<String>(); // players yet to act on their invitation
        int status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
        int slots;
        String pending; // participant whose turn it is; null: the open automatch slot
        byte[] data;
        String rematchId;

        MatchState(String id) {
            this.id = id;
        }

        String participantId(String playerId) {
            int index = playerIds.indexOf(playerId);
            return index < 0 ? null : "p_" + (index + 1);
        }

        int turnStatus(String playerId) {
            String me = participantId(playerId);
            if (status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
                return me == null || finished.contains(playerId)
                        ? TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE : TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
            }
            if (status == TurnBasedMatch.MATCH_STATUS_CANCELED || status == TurnBasedMatch.MATCH_STATUS_EXPIRED) {
                return TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
            }
            return me != null && me.equals(pending)
                    ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        }
    }

    static final Map<String, MatchState> MATCHES = new LinkedHashMap<String, MatchState>();

    private static final class MatchResult implements InitiateMatchResult, UpdateMatchResult,
            LeaveMatchResult, CancelMatchResult {
        private final Status mStatus;
        private final TurnBasedMatch mMatch;

        MatchResult(int statusCode, String matchId) {
            mStatus = new Status(statusCode);
            mMatch = matchId == null ? null : new TurnBasedMatch(matchId);
        }

        @Override
        public Status getStatus() {
            return mStatus;
        }

        @Override
        public TurnBasedMatch getMatch() {
            return mMatch;
        }
    }

    public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
        String me = GamesService.playerId;
        if (config.autoMatchCriteria != null) {
            // Join another player's match that waits on an open automatch slot.
            for (MatchState match : MATCHES.values()) {
                // The first waiting match in creation order is joined whatever either player asked
                // for; the service matches only players whose exclusive bit masks share no set
                // bit.
                if (match.status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING && !match.playerIds.contains(me)) {
                    match.playerIds.add(me);
                    match.slots--;
                    match.pending = match.participantId(me);
                    match.status = TurnBasedMatch.MATCH_STATUS_ACTIVE;
                    notifyOthers(match, me);
                    return GamesService.<InitiateMatchResult>answer(new MatchResult(GamesStatusCodes.STATUS_OK, match.id));
                }
            }
        }
        ArrayList<String> others = new ArrayList<String>(config.invitedPlayers);
        // Only the maximum becomes open slots here; the minimum, which the service also uses, is
        // ignored.
        int slots = config.autoMatchCriteria == null ? 0
                : config.autoMatchCriteria.getInt("max_automatch_players", 0);
        MatchState match = newMatch(me, others, slots);
        return GamesService.<InitiateMatchResult>answer(new MatchResult(GamesStatusCodes.STATUS_OK, match.id));
    }

    public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
            String pendingParticipantId) {
        MatchState match = MATCHES.get(matchId);
        // Nothing checks that the caller holds the turn, which the service requires of a player
        // taking one.
        if (match.status != TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            return update(GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH, matchId);
        }
        match.data = matchData;
        match.pending = pendingParticipantId;
        if (pendingParticipantId == null && match.slots > 0) {
            match.status = TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
        }
        acted(match);
        return update(GamesStatusCodes.STATUS_OK, matchId);
    }

    /** Completes an active match with the data; on a complete match, the player is done with it. */
    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData) {
        MatchState match = MATCHES.get(matchId);
        String me = GamesService.playerId;
        if (match.status == TurnBasedMatch.MATCH_STATUS_ACTIVE) {
            match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
            match.pending = null;
        } else if (match.status != TurnBasedMatch.MATCH_STATUS_COMPLETE || match.finished.contains(me)) {
            return update(GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH, matchId);
        }
        if (matchData != null) {
            match.data = matchData;
        }
        match.finished.add(me);
        acted(match);
        return update(GamesStatusCodes.STATUS_OK, matchId);
    }

    public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId) {
        return finishMatch(client, matchId, null);
    }

    public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId,
            String pendingParticipantId) {
        // Leaving here cancels the match for everyone and ignores the pending participant; with
        // the service only the caller leaves and the turn passes to that participant.
        int statusCode = cancel(MATCHES.get(matchId));
        return GamesService.<LeaveMatchResult>answer(new MatchResult(statusCode, matchId));
    }

    public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
        int statusCode = cancel(MATCHES.get(matchId));
        return GamesService.<CancelMatchResult>answer(new MatchResult(statusCode, matchId));
    }

    /** Starts a new match of the same players, on the caller's turn; once per match. */
    public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
        MatchState old = MATCHES.get(matchId);
        int statusCode;
        if (old.rematchId != null) {
            statusCode = GamesStatusCodes.STATUS_MATCH_ERROR_ALREADY_REMATCHED;
        } else if (old.status != TurnBasedMatch.MATCH_STATUS_COMPLETE
                && old.status != TurnBasedMatch.MATCH_STATUS_CANCELED) {
            statusCode = GamesStatusCodes.STATUS_MATCH_ERROR_INVALID_MATCH_STATE;
        } else {
            String me = GamesService.playerId;
            ArrayList<String> others = new ArrayList<String>(old.playerIds);
            others.remove(me);
            old.rematchId = newMatch(me, others, old.slots).id;
            return GamesService.<InitiateMatchResult>answer(
                    new MatchResult(GamesStatusCodes.STATUS_OK, old.rematchId));
        }
        return GamesService.<InitiateMatchResult>answer(new MatchResult(statusCode, null));
    }

    public void registerMatchUpdateListener(GoogleApiClient client, OnTurnBasedMatchUpdateReceivedListener listener) {
        GamesService.matchListeners.put(client,
                new GamesService.Listener<OnTurnBasedMatchUpdateReceivedListener>(listener, GamesService.playerId));
    }

    /** The inbox; its pick is the signed-in player's newest match that waits on them, if any. */
    public Intent getInboxIntent(GoogleApiClient client) {
        // The service's inbox lets the user pick a match and returns it as an activity result;
        // here the pick is put on the launch intent, and each later match in creation order that
        // waits on the player overwrites the earlier one.
        Intent intent = new Intent(GamesService.ACTION_INBOX);
        for (MatchState match : MATCHES.values()) {
            if (match.turnStatus(GamesService.playerId) == TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN) {
                intent.putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, new TurnBasedMatch(match.id));
            }
        }
        return intent;
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers,
            boolean allowAutomatch) {
        // The player counts and automatch flag are ignored and the intent carries no extras; the
        // service's screen returns the chosen players and automatch counts in its result.
        return new Intent(GamesService.ACTION_SELECT_OPPONENTS);
    }

    private static PendingResult<UpdateMatchResult> update(int statusCode, String matchId) {
        return GamesService.<UpdateMatchResult>answer(new MatchResult(statusCode, matchId));
    }

    private static MatchState newMatch(final String creator, ArrayList<String> invitees, int slots) {
        final MatchState match = new MatchState("match_" + (MATCHES.size() + 1));
        match.playerIds.add(creator);
        match.playerIds.addAll(invitees);
        match.slots = slots;
        match.pending = match.participantId(creator);
        MATCHES.put(match.id, match);
        match.invited.addAll(invitees);
        final Invitation invitation = new Invitation() {
            @Override
            public Participant getInviter() {
                return new Participant() {
                    @Override
                    public String getDisplayName() {
                        return GamesService.displayName(creator);
                    }
                };
            }
        };
        for (final Map.Entry<GoogleApiClient, GamesService.Listener<OnInvitationReceivedListener>> entry
                : GamesService.invitationListeners.entrySet()) {
            if (invitees.contains(entry.getValue().playerId)) {
                GamesService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entry.getKey().isConnected()) {
                            entry.getValue().listener.onInvitationReceived(invitation);
                        }
                    }
                });
            }
        }
        return match;
    }

    /** Ends an active match as cancelled; answers the status code. */
    private static int cancel(final MatchState match) {
        if (match.status != TurnBasedMatch.MATCH_STATUS_ACTIVE
                && match.status != TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING) {
            return GamesStatusCodes.STATUS_MATCH_ERROR_INACTIVE_MATCH;
        }
        match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        match.pending = null;
        acted(match);
        for (final Map.Entry<GoogleApiClient, GamesService.Listener<OnInvitationReceivedListener>> entry
                : GamesService.invitationListeners.entrySet()) {
            if (match.invited.contains(entry.getValue().playerId)) {
                GamesService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entry.getKey().isConnected()) {
                            entry.getValue().listener.onInvitationRemoved(match.id);
                        }
                    }
                });
            }
        }
        match.invited.clear();
        return GamesStatusCodes.STATUS_OK;
    }

    /** The signed-in player changed the match: their invitation is taken up, the others hear of it. */
    private static void acted(MatchState match) {
        match.invited.remove(GamesService.playerId);
        notifyOthers(match, GamesService.playerId);
    }

    private static void notifyOthers(final MatchState match, String actor) {
        for (final Map.Entry<GoogleApiClient, GamesService.Listener<OnTurnBasedMatchUpdateReceivedListener>> entry
                : GamesService.matchListeners.entrySet()) {
            String playerId = entry.getValue().playerId;
            if (!playerId.equals(actor) && match.playerIds.contains(playerId) && !match.invited.contains(playerId)) {
                GamesService.post(new Runnable() {
                    @Override
                    public void run() {
                        if (entry.getKey().isConnected()) {
                            entry.getValue().listener.onTurnBasedMatchReceived(new TurnBasedMatch(match.id));
                        }
                    }
                });
            }
        }
    }
}
