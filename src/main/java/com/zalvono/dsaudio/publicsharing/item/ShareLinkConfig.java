/*
 * Holds a share link's settings: whether sharing is enabled, whether a validity period applies,
 * and the period's start and end dates. toBundle and fromBundle convert it to and from a Bundle,
 * and nested values are written only when their enclosing flag is set. So a round trip drops both
 * dates when the period is off, and drops the period when sharing is off. setPeriod turns both
 * flags on as it sets the dates.
 */
package com.zalvono.dsaudio.publicsharing.item;

import android.os.Bundle;

import java.util.Date;

public class ShareLinkConfig implements Cloneable {
    /**
     * These keys must match between toBundle and fromBundle, or a written bundle reads back as a
     * disabled config.
     */
    private static final String KEY_ENABLE_SHARING = "enable_sharing";
    private static final String KEY_ENABLE_PERIOD = "enable_period";
    private static final String KEY_AVAILABLE_DATE = "available_date";
    private static final String KEY_EXPIRED_DATE = "expired_date";

    private Date mAvailableDate;
    private Date mExpiredDate;
    private boolean mEnabled;
    private boolean mPeriodEanbled;

    public ShareLinkConfig() {}

    /**
     * Only the dates are set; both flags stay false, so toBundle writes neither date until the
     * flags are turned on.
     */
    public ShareLinkConfig(Date availableDate, Date expiredDate) {
        mAvailableDate = availableDate;
        mExpiredDate = expiredDate;
    }

    /**
     * Makes a shallow copy, so both objects share the same Date instances. Calling setTime on one
     * is seen by the other, but replacing a date through a setter is not. Because the class
     * implements Cloneable, super.clone does not throw here, and the catch only satisfies the
     * checked exception.
     */
    public ShareLinkConfig clone() {
        try {
            return (ShareLinkConfig)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            throw new RuntimeException();
        }
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_ENABLE_SHARING, mEnabled);
        // Example: with enabled true and period false, the bundle holds the two booleans and no
        // dates.
        if (mEnabled) {
            bundle.putBoolean(KEY_ENABLE_PERIOD, mPeriodEanbled);
            if (mPeriodEanbled) {
                // A null date is left out, and fromBundle's containsKey check then gives null for
                // it again.
                if (mAvailableDate != null) {
                    bundle.putSerializable(KEY_AVAILABLE_DATE, mAvailableDate);
                }
                if (mExpiredDate != null) {
                    bundle.putSerializable(KEY_EXPIRED_DATE, mExpiredDate);
                }
            }
        }
        return bundle;
    }

    public static ShareLinkConfig fromBundle(Bundle bundle) {
        ShareLinkConfig config = new ShareLinkConfig();

        // getBoolean returns false for a missing key, so an empty Bundle yields a config with both
        // flags off and no dates.
        boolean shareEnabled = bundle.getBoolean(KEY_ENABLE_SHARING);

        if (shareEnabled) {
            config.setEnabled(shareEnabled);

            boolean periodEnabled = bundle.getBoolean(KEY_ENABLE_PERIOD);

            if (periodEnabled) {
                Date availableDate = bundle.containsKey(KEY_AVAILABLE_DATE) ? (Date) bundle.getSerializable(KEY_AVAILABLE_DATE) : null;
                Date expiredDate = bundle.containsKey(KEY_EXPIRED_DATE) ? (Date) bundle.getSerializable(KEY_EXPIRED_DATE) : null;

                // setPeriod also sets both flags, so the enabled and period flags are restored
                // through this call.
                config.setPeriod(availableDate, expiredDate);
            }
        }
        return config;
    }

    public Date getAvailableDate() {
        return mAvailableDate;
    }

    public Date getExpiredDate() {
        return mExpiredDate;
    }

    public void setAvailableDate(Date date) {
        mAvailableDate = date;
    }

    public void setExpiredDate(Date date) {
        mExpiredDate = date;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public boolean isPeriodEnabled() {
        return mPeriodEanbled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setPeriodEnabled(boolean enabled) {
        mPeriodEanbled = enabled;
    }

    public void setPeriod(Date availableDate, Date expiredDate) {
        mEnabled = true;
        mPeriodEanbled = true;
        mAvailableDate = availableDate;
        mExpiredDate = expiredDate;
    }
}
