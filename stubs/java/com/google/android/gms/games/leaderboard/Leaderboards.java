// Stand-in for Play Games leaderboards: each player's best score per leaderboard, kept in memory.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public class Leaderboards {
    public interface LoadPlayerScoreResult {
        /** The player's score, or null when none was submitted. */
        LeaderboardScore getScore();
    }

    private final Map<String, Long> best = new HashMap<>();

    private static String key(GoogleApiClient client, String leaderboardId) {
        return Games.Players.getCurrentPlayer(client).getPlayerId() + "/" + leaderboardId;
    }

    public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        best.merge(key(client, leaderboardId), score, Math::max);
    }

    public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        // Span and collection are ignored, so one best score (always the highest) answers every
        // query; Play Games keeps scores per time span and collection.
        Long score = best.get(key(client, leaderboardId));
        return new PendingResult<LoadPlayerScoreResult>(() -> score == null ? null : new LeaderboardScore(score));
    }

    public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId);
    }

    public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
    }
}
