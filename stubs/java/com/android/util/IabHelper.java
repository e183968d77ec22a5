// Stand-in for the Google Play billing helper: setup succeeds; the store's buy screen is started for result, and its
// result is unpaid unless a test's own call to setPaid(true) made it paid; a paid purchase is owned until consumed.
package com.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private static final Map<String, Purchase> owned = new HashMap<>();
    private static boolean paid = false;

    private final Context context;
    private boolean debugLog;
    private int requestCode;
    private String purchasingSku;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * The public key is not kept, so no purchase signature is checked; the Google sample helper
     * keeps it to verify each purchase.
     */
    public IabHelper(Context context, String base64PublicKey) {
        this.context = context;
    }

    /** Only a test calls this: it makes the store's buy screen answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void enableDebugLogging(boolean enable) {
        debugLog = enable;
    }

    /**
     * Setup answers success at once, without binding the billing service as the real helper does.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(owned));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        this.requestCode = requestCode;
        purchasingSku = sku;
        purchaseListener = listener;
        act.startActivityForResult(new Intent("com.android.vending.billing.BUY").putExtra("sku", sku), requestCode);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (purchaseListener == null || requestCode != this.requestCode) return false;
        if (debugLog) Log.d("IabHelper", "buy screen result " + resultCode + ", paid " + paid);
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        if (!paid || resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(1, "User canceled."), null);
            return true;
        }
        String json = "{\"packageName\":\"" + context.getPackageName() + "\",\"productId\":\"" + purchasingSku
                + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
        Purchase purchase = new Purchase(purchasingSku, json, sign(json));
        owned.put(purchasingSku, purchase);
        listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
        return true;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = owned.remove(purchase.getSku()) != null;
        listener.onConsumeFinished(purchase, consumed
                ? new IabResult(0, "Successful consume of sku " + purchase.getSku())
                : new IabResult(8, "Item not owned: " + purchase.getSku()));
    }

    public void dispose() {
        purchaseListener = null;
    }

    private static String sign(String json) {
        try {
            // The signature here is a SHA-256 digest of the JSON, not a signature made by the
            // store.
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(json.getBytes()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
