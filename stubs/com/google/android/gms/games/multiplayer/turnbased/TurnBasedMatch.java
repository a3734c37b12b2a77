// Stand-in for Google Play game services: a turn-based match. It carries only the match id and
// reads the live state of the in-memory service, answering for the signed-in player.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.internal.GamesService;

import java.util.ArrayList;

public final class TurnBasedMatch implements Parcelable {

    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_EXPIRED = 3;
    public static final int MATCH_STATUS_CANCELED = 4;

    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            return new TurnBasedMatch(in.readString());
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };

    private final String mMatchId;

    TurnBasedMatch(String matchId) {
        mMatchId = matchId;
    }

    private TurnBasedMultiplayer.MatchState state() {
        return TurnBasedMultiplayer.MATCHES.get(mMatchId);
    }

    public String getMatchId() {
        return mMatchId;
    }

    public int getStatus() {
        return state().status;
    }

    /**
     * No invitation state is reported here: an invited player who has not acted gets their turn or
     * the others' turn, where the service answers MATCH_TURN_STATUS_INVITED.
     */
    public int getTurnStatus() {
        return state().turnStatus(GamesService.playerId);
    }

    public byte[] getData() {
        return state().data;
    }

    public String getParticipantId(String playerId) {
        return state().participantId(playerId);
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (String playerId : state().playerIds) {
            ids.add(state().participantId(playerId));
        }
        return ids;
    }

    public int getAvailableAutoMatchSlots() {
        return state().slots;
    }

    public boolean canRematch() {
        TurnBasedMultiplayer.MatchState state = state();
        return state.rematchId == null
                && (state.status == MATCH_STATUS_COMPLETE || state.status == MATCH_STATUS_CANCELED);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mMatchId);
    }
}
