// Stand-in for SK T-store's request builder: the parameters as a URL-encoded query string.
package com.skplanet.dev.guide.helper;

import android.net.Uri;

public class ParamsBuilder {
    private final Uri.Builder query = new Uri.Builder();

    public ParamsBuilder put(String key, String value) {
        query.appendQueryParameter(key, value);
        return this;
    }

    public String build() {
        return query.build().getEncodedQuery();
    }
}
