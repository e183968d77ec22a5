/*
 * Drives a Play Games sign-in through one GoogleApiClient created in setup, which must run before
 * onStart, onStop or beginUserInitiatedSignIn because they use the client and listener without a
 * null check. onStart connects and onStop disconnects, and each connect ends in onConnected, which
 * reports success, or onConnectionFailed. A failure that has a resolution and follows
 * beginUserInitiatedSignIn starts the resolution activity with RC_RESOLVE. onActivityResult then
 * reconnects on RESULT_OK and reports failure otherwise.
 */
package kfam.brain_quiz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Play Games sign-in: connects the API client, lets the user resolve a failed user-initiated sign-in,
 * and reports the outcome to its listener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public static final int CLIENT_GAMES = 0x01;
	static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	Activity mActivity;
	boolean mDebugLog = false;
	boolean mUserInitiatedSignIn = false;
	boolean mExpectingResolution = false;
	GoogleApiClient mGoogleApiClient = null;
	GameHelperListener mListener = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	void debugLog(String message) {
		if (mDebugLog) Log.d("GameHelper", message);
	}

	public void setup(GameHelperListener listener) {
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient(mActivity, this, this);
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public void onStart(Activity act) {
		// Kept current so that a resolution is started from the activity now in front.
		mActivity = act;
		// While the user resolves a failed sign-in, onActivityResult connects.
		if (!mExpectingResolution) mGoogleApiClient.connect();
	}

	public void onStop() {
		mGoogleApiClient.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) return;
		mExpectingResolution = false;
		debugLog("onActivityResult: resolution result " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			mUserInitiatedSignIn = false;
			mListener.onSignInFailed();
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// Cleared so that a later automatic connect that fails reports failure instead of opening
		// a resolution screen.
		mUserInitiatedSignIn = false;
		mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed");
		// Only a sign-in the user started may open a resolution screen; a failed connect from
		// onStart alone is reported as failed at once.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			mExpectingResolution = true;
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			mUserInitiatedSignIn = false;
			mListener.onSignInFailed();
		}
	}
}
