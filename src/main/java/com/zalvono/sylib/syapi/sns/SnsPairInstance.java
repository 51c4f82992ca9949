/*
 * Value object, set once in the constructor, that pairs the package name with a target id for the
 * web API pair, stat and unpair requests.
 */
package com.zalvono.sylib.syapi.sns;

public class SnsPairInstance {
    private String mPackageName;
    private long mTargetId;

    public SnsPairInstance(String packageName, long targetId) {
        mPackageName = packageName;
        mTargetId = targetId;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public long getTargetId() {
        return mTargetId;
    }
}
