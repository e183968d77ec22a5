// Stand-in for SK T-store's in-app payment plugin: it reads the request that ParamsBuilder built and answers on the
// main thread with JSON: an error for an empty appid or product_id, else unpaid (code other than 0000) unless a
// test's own call to setPaid(true) made it paid.
package com.skplanet.dodo;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class IapPlugin {
    public interface RequestCallback {
        void onResponse(IapResponse data);

        void onError(String identifier, String code, String message);
    }

    private static boolean paid = false;

    private final String mode;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private IapPlugin(String mode) {
        this.mode = mode;
    }

    public static IapPlugin getPlugin(Context context, String mode) {
        return new IapPlugin(mode);
    }

    /** Only a test calls this: it makes the payment screen answer paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    public Bundle sendPaymentRequest(String request, RequestCallback callback) {
        Uri params = Uri.parse("?" + request);
        String appId = params.getQueryParameter("appid");
        String productId = params.getQueryParameter("product_id");
        String requestId = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(productId)) {
            handler.post(() -> callback.onError(requestId, "E001", "appid and product_id are required"));
        } else {
            String answer = answer(requestId, request);
            handler.post(() -> callback.onResponse(new IapResponse(answer)));
        }
        Bundle bundle = new Bundle();
        bundle.putString("req.id", requestId);
        return bundle;
    }

    private String answer(String requestId, String request) {
        try {
            JSONObject result = new JSONObject().put("code", paid ? "0000" : "9100")
                    .put("message", paid ? "purchased" : "canceled by the user");
            if (paid) {
                result.put("txid", requestId)
                        .put("receipt", Base64.encodeToString((mode + ":" + request).getBytes(), Base64.NO_WRAP));
            }
            return new JSONObject().put("method", "purchase").put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void exit() {
        handler.removeCallbacksAndMessages(null);
    }
}
