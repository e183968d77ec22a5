// Stand-in for SK T-store's JSON converters: a payment answer into pdu.Response, a receipt check into JSON.
package com.skplanet.dev.guide.helper;

import com.skplanet.dev.guide.pdu.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ConverterFactory {
    public static Converter getConverter() {
        return new Converter();
    }

    public static class Converter {
        /** The answer, or null when it is not a payment answer. */
        public Response fromJson(String json) {
            try {
                JSONObject result = new JSONObject(json).getJSONObject("result");
                Response response = new Response();
                response.result.code = result.getString("code");
                response.result.message = result.optString("message");
                response.result.txid = result.optString("txid");
                response.result.receipt = result.optString("receipt");
                return response;
            } catch (JSONException e) {
                return null;
            }
        }

        /** The receipt server's answer, or null when it is not JSON. */
        public JSONObject fromJson2VerifyReceipt(String json) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                return null;
            }
        }
    }
}
