// Stand-in for the Play Games API: players, leaderboards and achievements of the signed-in account, kept in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {
    public static final Leaderboards Leaderboards = new Leaderboards();

    public static class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            return new Player(client.getAccount());
        }
    }

    public static class Achievements {
        /** Unlocked achievements and the steps taken towards each, keyed "playerId/achievementId". */
        public static final Set<String> unlocked = new HashSet<>();
        public static final Map<String, Integer> steps = new HashMap<>();

        public static void unlock(GoogleApiClient client, String id) {
            unlocked.add(Players.getCurrentPlayer(client).getPlayerId() + "/" + id);
        }

        /**
         * Steps sum in memory without limit and never unlock the achievement, whereas Play Games
         * caps steps at the achievement's total and unlocks it then.
         */
        public static void increment(GoogleApiClient client, String id, int numSteps) {
            steps.merge(Players.getCurrentPlayer(client).getPlayerId() + "/" + id, numSteps, Integer::sum);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }
}
