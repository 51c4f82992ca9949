/*
 * A notification token response with a site, an oauth id and a token. Each getter returns an empty
 * string when data is absent, but passes a null field through when data exists.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

public class PersonalNotificationTokenGetResponseVo extends BasicResponseVo {

    private Data data;

    public PersonalNotificationTokenGetResponseVo() {
        super();
    }

    public String getSite() {
        return data != null ? data.site : "";
    }

    public String getOAuthId() {
        return data != null ? data.oauth_id : "";
    }

    public String getToken() {
        return data != null ? data.token : "";
    }

    private static class Data {
        String site;
        String oauth_id;
        String token;
    }
}
