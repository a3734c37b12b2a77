// Stand-in for Google Play game services: how to create a turn-based match.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {

    public static final class Builder {
        private final ArrayList<String> mInvitedPlayers = new ArrayList<String>();
        private Bundle mAutoMatchCriteria;

        private Builder() {
        }

        public Builder addInvitedPlayers(ArrayList<String> playerIds) {
            if (playerIds != null) {
                mInvitedPlayers.addAll(playerIds);
            }
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            mAutoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public TurnBasedMatchConfig build() {
            return new TurnBasedMatchConfig(mInvitedPlayers, mAutoMatchCriteria);
        }
    }

    final ArrayList<String> invitedPlayers;
    final Bundle autoMatchCriteria;

    private TurnBasedMatchConfig(ArrayList<String> invitedPlayers, Bundle autoMatchCriteria) {
        this.invitedPlayers = invitedPlayers;
        this.autoMatchCriteria = autoMatchCriteria;
    }

    public static Builder builder() {
        return new Builder();
    }
}
