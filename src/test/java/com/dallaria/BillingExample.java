package com.dallaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The billing library's example, run by the README's example command: it does the caller's part at each of the
 * five stores and prints what the library answers. No stand-in is set paid, so each purchase ends unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingExample {

    /** Launches the store activity that the caller last started, and lets its answers arrive. */
    static Activity openStarted(Activity caller) {
        // The caller must have started an activity since the last call; with none, intent is null.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        Activity store;
        try {
            // The store is built from the class its intent names, with that intent, so any store's
            // activity works here.
            store = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Idling a second of main-looper time runs posted and delayed messages due by then, so the
        // store's answers arrive before return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return store;
    }

    @Test
    public void run() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Operator 45005 gives carrier code 45005, which DallaRiaInApp counts as SK.
        shadowOf(caller.getSystemService(TelephonyManager.class)).setNetworkOperator("45005");
        DallaRiaInApp.initialize(caller);
        DallaRiaInApp.setKoreaInAppChargeResult(
                (result, purchase) -> System.out.println("  onChargeResult(" + result + ", " + purchase + ")"));
        System.out.println("carrier " + DallaRiaInApp.getMobileNetworkCode() + ", market identifier "
                + DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_GOOGLE) + ", UUID " + DallaRiaInApp.getUUID());

        System.out.println("Google Play:");
        DallaRiaInApp.inApp("coins_100", "sample-public-key");
        Activity googlePlay = openStarted(caller);
        // Google Play starts its own buy screen; answering it RESULT_OK still ends unpaid.
        shadowOf(googlePlay).receiveResult(shadowOf(googlePlay).getNextStartedActivity(), Activity.RESULT_OK, null);
        System.out.println("SK T-store:");
        SKinApp.SK_Purchase(caller, "0000000001", "0900000001", false);
        openStarted(caller);
        System.out.println("KT olleh:");
        KTinApp.KT_Purchase(caller, "51200000001", "0000000001");
        openStarted(caller);
        System.out.println("LG U+:");
        LGinApp.LG_Purchase(caller, "Q00000000001", "Q00000000001000001");
        openStarted(caller);
        System.out.println("Naver:");
        NaverInApp.Naver_Purchase(caller, "SAMPLEAPP01", "sample-iap-key", "100000001", 1100);
        openStarted(caller);
    }
}
