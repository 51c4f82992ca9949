/*
 * Notification settings for one package: whether email, desktop and mobile delivery are each on,
 * plus the email recipient and the list of email providers.
 */
package com.zalvono.sylib.syapi.webapi.vos.response;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

public class PersonalNotificationSettingsVo extends BasicResponseVo {

    private Data data;

    public PersonalNotificationSettingsVo() {
        super();
    }

    public String getPackageName() {
        // When data is missing, the getters fall back to an empty string, false, or an immutable
        // empty list. When data is present, its fields are returned as they are, even if null.
        return data != null ? data.packageName : "";
    }

    public boolean isEmailEnabled() {
        return data != null ? data.email_enable : false;
    }

    public boolean isDesktopEnabled() {
        return data != null ? data.desktop_enable : false;
    }

    public boolean isMobileEnabled() {
        return data != null ? data.mobile_enable : false;
    }

    public String getEmailRecipient() {
        return data != null ? data.email_recipient : "";
    }

    public List<String> getEmailProvider() {
        return data != null ? data.email_provider : Collections.emptyList();
    }

    public static class Data {
        /**
         * The JSON key is "package", a Java keyword, so the Gson annotation maps it onto
         * packageName.
         */
        @SerializedName("package")
        String packageName;
        boolean email_enable;
        boolean desktop_enable;
        boolean mobile_enable;
        String email_recipient;
        List<String> email_provider;
    }
}
