/*
 * Holds one share link: its name, URL, an invalid flag, an expired flag and two dates, all
 * assigned in the constructor and only read afterwards. Being Serializable lets a list of these
 * travel inside a fragment's argument Bundle.
 */
package com.zalvono.dsaudio.publicsharing.item;

import java.io.Serializable;
import java.util.Date;

public class ShareLinkInfo implements Serializable {
    /**
     * The two flags are independent and both may be true; the share dialog then gives the invalid
     * flag priority.
     */
    private boolean mIsInvalid;
    private boolean mIsExpired;
    private String mName;
    private String mLink;
    private Date mAvailableDate;
    private Date mExpiredDate;

    public ShareLinkInfo(boolean isInvalid, boolean isExpired, String name, String link, Date availableDate, Date expiredDate) {
        mIsInvalid = isInvalid;
        mIsExpired = isExpired;
        mName = name;
        mLink = link;
        mAvailableDate = availableDate;
        mExpiredDate = expiredDate;
    }

    public boolean isInvalidLink() {
        return mIsInvalid;
    }

    public boolean isExpiredLink() {
        return mIsExpired;
    }

    public String getLinkName() {
        return mName;
    }

    public String getLinkUrl() {
        return mLink;
    }

    public Date getAvailableDate() {
        return mAvailableDate;
    }

    public Date getExpiredDate() {
        return mExpiredDate;
    }
}
