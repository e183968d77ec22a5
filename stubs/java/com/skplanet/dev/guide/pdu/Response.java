// Stand-in for SK T-store's payment answer.
package com.skplanet.dev.guide.pdu;

public class Response {
    public final Result result = new Result();

    public static class Result {
        public String code;
        public String message;
        public String txid;
        public String receipt;
    }

    @Override
    public String toString() {
        return "Response[code=" + result.code + ", message=" + result.message + ", txid=" + result.txid + "]";
    }
}
