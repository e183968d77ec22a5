// Stand-in for Play services' API client: it connects when the device's AccountManager holds a Google account,
// and otherwise fails with a resolution that starts Android's account chooser.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final ConnectionCallbacks callbacks;
    private final OnConnectionFailedListener failedListener;
    private Account account;

    public GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.context = context;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * Calls back before returning, unlike Play services, whose connect reports asynchronously.
     */
    public void connect() {
        if (account != null) return;
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            failedListener.onConnectionFailed(new ConnectionResult(AccountManager.newChooseAccountIntent(
                    null, null, new String[] {"com.google"}, null, null, null, null)));
        } else {
            account = accounts[0];
            callbacks.onConnected(null);
        }
    }

    public void disconnect() {
        account = null;
    }

    public boolean isConnected() {
        return account != null;
    }

    /** The signed-in account, from which the games stand-ins make the current player. */
    public Account getAccount() {
        return account;
    }
}
