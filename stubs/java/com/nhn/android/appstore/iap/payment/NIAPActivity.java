// Stand-in for Naver's in-app purchase activity: a payment reports an error for an empty app code or product code,
// else the user's cancel unless a test's own call to setPaid(true) made it paid.
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.text.TextUtils;

import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public abstract class NIAPActivity extends Activity {
    private static boolean paid = false;
    private String appCode;

    /** Only a test calls this: it makes the payment screen answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public void initialize(String appCode, String iapKey) {
        this.appCode = appCode;
    }

    public void requestPayment(String productCode, int price, String extra) {
        try {
            if (TextUtils.isEmpty(appCode) || TextUtils.isEmpty(productCode)) {
                onError(result(new JSONObject().put("code", "ERS001")
                        .put("message", "App code and product code are required.")));
            } else if (paid) {
                onPaymentCompleted(result(new JSONObject().put("paymentSeq", UUID.randomUUID().toString())
                        .put("productCode", productCode).put("price", price).put("extra", extra)));
            } else {
                onPaymentCanceled(result(new JSONObject().put("code", "USER_CANCEL")
                        .put("message", "The payment was canceled.")));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static NIAPResult result(JSONObject json) {
        return new NIAPResult(NIAPResult.RequestType.PAYMENT, json.toString());
    }

    public abstract void onPaymentCompleted(NIAPResult result);

    public abstract void onReceivedProductInfos(NIAPResult result);

    public abstract void onReceivedPaymentSeq(NIAPResult result);

    public abstract void onReceivedReceipt(NIAPResult result);

    public abstract void onPaymentCanceled(NIAPResult result);

    public abstract void onError(NIAPResult result);
}
