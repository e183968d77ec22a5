// Stand-in for KT olleh's in-app purchase activity: a purchase reports an error for an empty app id or product id,
// else the user's cancel (I001) unless a test's own call to setPaid(true) made it paid.
package com.kt.olleh.inapp;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class KTInAppActivity extends Activity {
    private static boolean paid = false;
    private static String soIPNumber;
    private OnInAppListener listener;

    /** Only a test calls this: it makes the purchase screen answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void settingSoIPNumber() {
        soIPNumber = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
    }

    public void init(OnInAppListener listener) {
        this.listener = listener;
    }

    public void purchase(String appId, String diId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(diId)) {
            listener.OnError("E001", "App id and product id are required.");
        } else if (paid) {
            listener.OnResultPurchase(appId, diId, UUID.randomUUID().toString());
        } else {
            listener.OnError("I001", "The purchase was canceled.");
        }
    }
}
