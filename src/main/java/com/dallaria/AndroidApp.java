package com.dallaria;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.android.util.IabHelper;
import com.android.util.IabResult;
import com.android.util.Inventory;
import com.android.util.Purchase;

/**
 * Launched by ANDROID_Purchase to run one Google Play billing flow for BillCode: setup, then an
 * inventory query, then either consume an owned copy or start a purchase. Every outcome is
 * reported through DallaRiaInApp.mR.
 */
public class AndroidApp extends Activity {
	
	public static String TAG = "Android In App Billing";

	/******************************************************************************************
	 * Default
	 ******************************************************************************************/
	
	// (arbitrary) request code for the GooglePlayIAB flow
	final static int RC_REQUEST = 10001; 
	/**
	 * These fields are static and are set again on every launch, so the listeners below always
	 * read the values from the most recent launch.
	 */
	static String AppID;
	static String BillCode;
	static String PublicKey;
	
    // The helper object
    public static IabHelper mHelper;
    /**
     * Set only when extras are present, and used as the host Activity for launchPurchaseFlow.
     */
    Activity activity;
    
	/******************************************************************************************
	 * Activity
	 ******************************************************************************************/
    
	public static void ANDROID_Purchase(Activity _activity, String _AppID, String _PurchaseID, String _publickey) {
		// Starts this Activity with its input as extras. Only BillCode and PublicKey drive the
		// billing flow in onCreate.
		Intent intent = new Intent(_activity, AndroidApp.class);
		intent.putExtra("AppID", "");
		intent.putExtra("BillCode", _PurchaseID);
		intent.putExtra("PublicKey", _publickey);
        _activity.startActivity(intent);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must come before any content is set, so it runs ahead of everything
		// else here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
        // Without extras no helper is created and the Activity closes right away.
        if (extras != null) {
        	activity = this;
            AppID = extras.getString("AppID");
            BillCode = extras.getString("BillCode");
            PublicKey = extras.getString("PublicKey");
            Log.d(TAG, "publickey = " + PublicKey);
            
    		// Create the helper, passing it our context and the public key to verify signatures with
            mHelper = new IabHelper(this, PublicKey);
 
            // enable debug logging (for a production application, you should set this to false).
            mHelper.enableDebugLogging(true);
 
            // Start setup. This is asynchronous and the specified listener
            // will be called once setup completes.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "Setup finished.");
 
                    // On a setup failure, complain() reports -1 and shows a dialog, but this
                    // Activity stays open.
                    if (!result.isSuccess()) {
                        complain("in app billing error");
                        return;
                    }
 
                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                    Log.d(TAG, "Setup successful. Querying inventory.");
                    // The inventory is queried before any purchase, so an owned copy of BillCode
                    // that was not consumed gets consumed instead of bought again.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });

        } else {
        	finish();
        }
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // The helper must see the result of the purchase flow started with RC_REQUEST, because
	    // that is what calls mPurchaseFinishedListener.
	    Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	    // Pass on the activity result to the helper for handling
	    if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
	        // not handled, so handle it ourselves (here's where you'd
	        // perform any handling of activity results not related to in-app
	        // billing...
	        Log.d(TAG, "onActivityResult !handleActivityResult.");
	    }
	    else {
	        Log.d(TAG, "onActivityResult handled by IABUtil.");
	    }

	    // The Activity finishes whether or not the helper handled the result. A consume started
	    // from the purchase callback still reports later through its own listener.
	    finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "Destroying helper.");
        // mHelper is static, so it is disposed and cleared here so that the next launch builds a
        // fresh helper.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
	}
	
	/******************************************************************************************
	 * InitApp
	 ******************************************************************************************/
	
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A failure reports -1 through complain(). A success is consumed only when its SKU equals
        // BillCode. Any other SKU produces no charge result.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
 
            if (result.isFailure()) {
                complain("Error purchasing: " + result);
 
                return;
            } else {
                Log.d(TAG, "Purchase successful.");
 
                if (purchase.getSku().equals(BillCode)) {
                    Log.d(TAG, "Purchase is item. ");
 
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                }
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
      // Reports 1 only when consumption succeeded and -1 otherwise. mR is dereferenced without a
      // null check, so it must be set before any purchase starts.
      public void onConsumeFinished(Purchase purchase, IabResult result) {
        Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
 
        if (result.isSuccess()) {
 
        }
 
        if (result.isFailure()) {
        	
        }
 
        if (result.isFailure()) {
            DallaRiaInApp.mR.onChargeResult(-1, purchase);
        }
        else if (result.isSuccess())
        {
        	DallaRiaInApp.mR.onChargeResult(1, purchase);
        }else{
        	DallaRiaInApp.mR.onChargeResult(-1, purchase);
        }
      }
    };
    
 // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
 
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }
 
            Log.d(TAG, "Query inventory was successful.");

            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
 
            // if we have the item, consume
            if (inventory.hasPurchase(BillCode)) {
            	mHelper.consumeAsync(inventory.getPurchase(BillCode), mConsumeFinishedListener);
            	
            } else {
            	// buy item!
            	mHelper.launchPurchaseFlow(activity, BillCode, RC_REQUEST, mPurchaseFinishedListener);
            }
 
        }
    };
    
	/**
	 * Reports -1 with a null Purchase, so the listener must accept a null purchase.
	 */
	void complain(String message) {
	    Log.e(TAG, "**** acme in app billing Error: " + message);
	    DallaRiaInApp.mR.onChargeResult(-1, null);
	    alert("Error: " + message);
	}

	/**
	 * The dialog only dismisses itself and does not finish the Activity.
	 */
	void alert(String message) {
	    android.app.AlertDialog.Builder bld = new android.app.AlertDialog.Builder(this);
	    bld.setMessage(message);
	    bld.setNeutralButton("OK", null);
	    Log.d(TAG, "Showing alert dialog: " + message);
	    bld.create().show();
	}
}
