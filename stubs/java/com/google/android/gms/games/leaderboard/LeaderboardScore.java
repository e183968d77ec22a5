// Stand-in for a Play Games leaderboard score: its display form groups thousands as the device's locale does.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rawScore;

    public LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.format("%,d", rawScore);
    }
}
