// Stand-in for a Play Games player, made from the signed-in Google account.
package com.google.android.gms.games;

import android.accounts.Account;

public class Player {
    private final Account account;

    public Player(Account account) {
        this.account = account;
    }

    public String getPlayerId() {
        return account.name;
    }

    public String getDisplayName() {
        return account.name.split("@")[0];
    }
}
