/*
 * Looks up an Api by name; ApiManager answers with null when the name is unknown.
 */
package com.zalvono.sylib.syapi.webapi.net;

public interface ApiRetriever {
    Api retrieve(String apiName);
}
