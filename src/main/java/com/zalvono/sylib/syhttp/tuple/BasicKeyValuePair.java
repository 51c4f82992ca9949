package com.zalvono.sylib.syhttp.tuple;

/**
 * One request parameter of the OkHttp 2 client; the same pair as the OkHttp 3 client's.
 */
public class BasicKeyValuePair extends com.zalvono.sylib.syhttp3.tuple.BasicKeyValuePair {

    /**
     * Adds nothing of its own. It lets the OkHttp 2 builders take the OkHttp 3 pair type.
     */
    public BasicKeyValuePair(String key, String value) {
        super(key, value);
    }
}
