// Stand-in for KT olleh's in-app purchase listener.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
    void OnResultAPI(String api, Response data);

    void OnResultFileURL(String value1, String value2);

    void OnResultPurchase(String value1, String value2, String value3);

    void OnError(String errorCode, String message);

    void OnResultOLDAPI(String errorCode, String message);
}
