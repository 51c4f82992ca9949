/*
 * Builds the support form URL and wraps it in a VIEW intent. The URL carries fixed protocol and
 * platform values, the device language, the app name and version, and the device information JSON
 * as query parameters.
 */
package com.zalvono.sylib.ui3.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.util.ISOUtils;
import com.zalvono.sylib.util.PackageUtils;

public class SupportUrlUtil {
    private static final String TAG = SupportUrlUtil.class.getSimpleName();

    private static final String SUPPORT_URL = "https://mobile.vendor.example/mform/support_form.htm";
    private static final String KEY_PROTOCOL_VERSION = "protocol_ver";
    private static final String KEY_LANG = "lang";
    private static final String KEY_APP_NAME = "app_name";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_PLATFORM = "platform";
    private static final String KEY_ACCOUNT_PROTOCOL_VER = "account_protocol_ver";
    private static final String KEY_DEV_INFO = "dev_info";

    public static String composeURL(Context ctx) {
        String protocolVer = "1";
        String lang = ISOUtils.getLanguageString(ctx);
        String appVer = PackageUtils.getVersionName(ctx, SupportUrlUtil.class);
        String platform = "Android";
        String appName = PackageUtils.getSynoAppName(ctx);
        // Falls back to the last segment of the package name when getSynoAppName gives null or an
        // empty string.
        if (TextUtils.isEmpty(appName))
        	appName = PackageUtils.getPackageLastName(ctx);

        // Values are concatenated without URL encoding, giving for example
        // "?protocol_ver=1&lang=...&platform=Android&...&dev_info={...}". The dev_info value is
        // the JSONObject's text form.
        String supportUrl = SUPPORT_URL;
        supportUrl += ("?" + KEY_PROTOCOL_VERSION + "=" + protocolVer);
        supportUrl += ("&" + KEY_LANG + "=" + lang);
        supportUrl += ("&" + KEY_APP_NAME + "=" + appName);
        supportUrl += ("&" + KEY_PLATFORM + "=" + platform);
        supportUrl += ("&" + KEY_APP_VERSION + "=" + appVer);
        supportUrl += ("&" + KEY_ACCOUNT_PROTOCOL_VER + "=" + 1);
        supportUrl += ("&" + KEY_DEV_INFO + "=" + DeviceUtil.getDeviceInfo());

        // Logs the full URL, device information included, at debug level.
        Log.d(TAG, "url: " + supportUrl);

        return supportUrl;
    }

    public static Intent getSupportIntent(Context context) {
        String url = SupportUrlUtil.composeURL(context);
        // ACTION_VIEW on an https URI opens the page in an app that handles web links, such as a
        // browser.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        return i;
    }

}
