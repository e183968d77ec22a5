// Stand-in for a Google Play purchase: its sku, the order's JSON and that JSON's signature.
package com.android.util;

public class Purchase {
    private final String sku;
    private final String originalJson;
    private final String signature;

    /**
     * Sku is given, not parsed from JSON.
     */
    public Purchase(String sku, String originalJson, String signature) {
        this.sku = sku;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    @Override
    public String toString() {
        return "Purchase:" + originalJson;
    }
}
