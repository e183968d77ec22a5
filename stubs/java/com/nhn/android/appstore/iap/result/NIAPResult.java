// Stand-in for a Naver in-app purchase answer: the request it answers and its JSON.
package com.nhn.android.appstore.iap.result;

public class NIAPResult {
    public enum RequestType {
        PAYMENT("payment");

        private final String desc;

        RequestType(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }

    private final RequestType requestType;
    private final String result;

    public NIAPResult(RequestType requestType, String result) {
        this.requestType = requestType;
        this.result = result;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public String getResult() {
        return result;
    }
}
