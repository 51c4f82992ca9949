/*
 * Appends the current session id to a URL as an _sid query parameter.
 */
package com.zalvono.sylib.syapi.webapi.net;

import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public class NetUtils {

    private static final String SID_PATTERN = "_sid=%%22%s%%22";

    public static String appendSessionId(WorkEnvironment workEnvironment, String url) {
        // Assumes url already has a query, since the parameter is prefixed with &.
        url += "&" + String.format(SID_PATTERN, workEnvironment.getConnectionManager().getSessionId());
        return url;
    }
}
