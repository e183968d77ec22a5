// Stand-in for a Play Games leaderboard score: its display form groups thousands with commas.
package com.google.android.gms.games.leaderboard;

import java.util.Locale;

public class LeaderboardScore {
    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public String getDisplayScore() {
        return String.format(Locale.US, "%,d", rawScore);
    }
}
