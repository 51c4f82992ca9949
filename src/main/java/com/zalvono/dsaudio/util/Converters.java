package com.zalvono.dsaudio.util;

import java.util.Date;

/**
 * A date to and from its stored form, milliseconds since the epoch.
 */
public class Converters {
    public Date fromTimestamp(Long value) {
        // A null passes through as null in both directions, so an absent date stays absent.
        return value == null ? null : new Date(value);
    }

    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
