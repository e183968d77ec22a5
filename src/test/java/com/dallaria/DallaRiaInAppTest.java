package com.dallaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.android.util.IabHelper;
import com.android.util.Purchase;
import com.feelingk.lguiab.LguIAPLib;
import com.kt.olleh.inapp.KTInAppActivity;
import com.nhn.android.appstore.iap.payment.NIAPActivity;
import com.skplanet.dodo.IapPlugin;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DallaRiaInAppTest {
    final List<String> results = new ArrayList<>();
    Activity caller;

    @Before
    public void initialize() {
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        DallaRiaInApp.initialize(caller);
        // The record is the result code alone, or the code, a space and the sku when a purchase is
        // passed, so a paid Google purchase of coins_100 is recorded as "1 coins_100".
        DallaRiaInApp.setKoreaInAppChargeResult(
                (result, purchase) -> results.add(result + (purchase == null ? "" : " " + purchase.getSku())));
    }

    @After
    public void unpaid() {
        IabHelper.setPaid(false);
        IapPlugin.setPaid(false);
        KTInAppActivity.setPaid(false);
        LguIAPLib.setPaid(false);
        NIAPActivity.setPaid(false);
    }

    void carrier(String operator) {
        shadowOf(caller.getSystemService(TelephonyManager.class)).setNetworkOperator(operator);
    }

    /** What reached onChargeResult since it was last taken. */
    List<String> taken() {
        // Copying before clearing lets one test make several purchases in turn, each assertion
        // seeing only the callbacks since the previous one.
        List<String> taken = new ArrayList<>(results);
        results.clear();
        return taken;
    }

    /** Launches the store that was started and returns what it reported. */
    List<String> answer() {
        BillingExample.openStarted(caller);
        return taken();
    }

    /** Google Play: launches AndroidApp and gives it the buy screen's result, if it started one. */
    List<String> googlePlay(String sku) {
        DallaRiaInApp.inApp(sku, "key");
        Activity app = BillingExample.openStarted(caller);
        // Null when AndroidApp started no buy screen; then nothing is answered and whatever
        // already arrived is returned.
        Intent buyScreen = shadowOf(app).getNextStartedActivity();
        if (buyScreen != null) shadowOf(app).receiveResult(buyScreen, Activity.RESULT_OK, null);
        return taken();
    }

    @Test
    public void carrierAndMarketIdentifier() {
        carrier("45005");
        // The whole operator string is expected back as a number, and an empty one as -1.
        assertEquals(45005, DallaRiaInApp.getMobileNetworkCode());
        assertTrue(DallaRiaInApp.isSK_MobileNetwork());
        // The Google identifier depends on the carrier: with 45005 it is 1247232339, while with no
        // carrier the next test expects 1247232343.
        assertEquals(1247232339, DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_GOOGLE));
    }

    @Test
    public void eachCarrierAndMarketHasItsOwn() {
        carrier("45006");
        assertTrue(DallaRiaInApp.isLG_MobileNetwork());
        carrier("45008");
        assertTrue(DallaRiaInApp.isKT_MobileNetwork());
        carrier("");
        assertEquals(-1, DallaRiaInApp.getMobileNetworkCode());
        assertEquals(1247232343, DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_GOOGLE));
        assertEquals(1247236939, DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_SKT));
        assertEquals(1247234900, DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_KT));
        assertEquals(1247235649, DallaRiaInApp.getIdentifier(DallaRiaInApp.MARKET_NAVER));
    }

    @Test
    public void uuidComesFromTheDeviceIds() {
        Settings.Secure.putString(caller.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // Only the most significant half of the UUID is checked, against the Java hashCode of the
        // ANDROID_ID set just before.
        assertEquals("9774d56d682e549c".hashCode(), UUID.fromString(DallaRiaInApp.getUUID()).getMostSignificantBits());
    }

    @Test
    public void googlePlayUnpaidShowsAnAlertAndFails() {
        assertEquals(List.of("-1"), googlePlay("coins_100"));
        // Besides reporting -1 with no sku, an unpaid Google purchase leaves an alert whose
        // message starts with the purchase error.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error purchasing"));
    }

    @Test
    public void googlePlayPaidIsConsumedAndOwnedItemsAreConsumedWithoutBuying() {
        IabHelper.setPaid(true);
        assertEquals(List.of("1 coins_100"), googlePlay("coins_100"));

        IabHelper owner = new IabHelper(caller, "key");
        owner.launchPurchaseFlow(caller, "gems_10", 1, (result, purchase) -> { });
        owner.handleActivityResult(1, Activity.RESULT_OK, null);
        IabHelper.setPaid(false);
        assertEquals(List.of("1 gems_10"), googlePlay("gems_10"));
    }

    @Test
    public void sendDataPostsTheReceiptToVerifyUrl() throws Exception {
        // Port 0 lets the system choose a free port, read back through getAddress. The handler
        // echoes the posted body, so the assertion sees exactly what sendData sent, form-encoded,
        // with {} becoming %7B%7D.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/receipt", exchange -> {
            byte[] form = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, form.length);
            exchange.getResponseBody().write(form);
            exchange.close();
        });
        server.start();
        try {
            DallaRiaInApp.verifyUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/receipt";
            DallaRiaInApp.publicKey = "key";
            assertEquals("original=%7B%7D&signature=sig&publickey=key",
                    DallaRiaInApp.sendData(new Purchase("coins_100", "{}", "sig")));
        } finally {
            // Stopping in finally frees the port even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void skUnpaidFails() {
        SKinApp.SK_Purchase(caller, "app", "coins_100", false);
        assertEquals(List.of("-1"), answer());
    }

    @Test
    public void skPluginErrorFails() {
        SKinApp.SK_Purchase(caller, "app", "", false);
        assertEquals(List.of("-1"), answer());
    }

    @Test
    public void ktUnpaidIsACancel() {
        KTinApp.KT_Purchase(caller, "app", "coins_100");
        // For KT an unpaid purchase counts as a cancel and is reported as 0 with a toast, whereas
        // SK and Naver report -1.
        assertEquals(List.of("0"), answer());
        assertEquals("The purchase was canceled.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ktErrorFailsAndPaidSucceeds() {
        KTinApp.KT_Purchase(caller, "app", "");
        assertEquals(List.of("-1"), answer());
        assertEquals("App id and product id are required.", ShadowToast.getTextOfLatestToast());
        KTInAppActivity.setPaid(true);
        KTinApp.KT_Purchase(caller, "app", "coins_100");
        assertEquals(List.of("1"), answer());
    }

    @Test
    public void lgUnpaidIsACancel() {
        LGinApp.LG_Purchase(caller, "app", "coins_100");
        assertEquals(List.of("0"), answer());
    }

    @Test
    public void lgErrorFailsAndPaidSucceeds() {
        LGinApp.LG_Purchase(caller, "app", "");
        assertEquals(List.of("-1"), answer());
        LguIAPLib.setPaid(true);
        LGinApp.LG_Purchase(caller, "app", "coins_100");
        assertEquals(List.of("1"), answer());
    }

    @Test
    public void naverUnpaidFails() {
        NaverInApp.Naver_Purchase(caller, "app", "key", "coins_100", 1100);
        assertEquals(List.of("-1"), answer());
        // Naver's unpaid case shows no toast, while its error case in the next test does.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void naverErrorToastsItsMessageAndPaidSucceeds() {
        NaverInApp.Naver_Purchase(caller, "app", "key", "", 1100);
        assertEquals(List.of("-1"), answer());
        assertEquals("App code and product code are required.", ShadowToast.getTextOfLatestToast());
        NIAPActivity.setPaid(true);
        NaverInApp.Naver_Purchase(caller, "app", "key", "coins_100", 1100);
        assertEquals(List.of("1"), answer());
    }
}
