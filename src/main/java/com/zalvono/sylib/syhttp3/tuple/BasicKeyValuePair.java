package com.zalvono.sylib.syhttp3.tuple;

/**
 * One request parameter: a name and its value, kept in the order they were added.
 */
public class BasicKeyValuePair {
    /**
     * first is the key and second the value; the constructor checks neither for null.
     */
    public final String first;
    public final String second;

    public BasicKeyValuePair(String key, String value) {
        first = key;
        second = value;
    }
}
