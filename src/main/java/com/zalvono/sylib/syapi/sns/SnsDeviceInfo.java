/*
 * Holds the device description sent when pairing: name, model, app version and OS version. The
 * three-argument constructor and setModel set the values, and the no-argument constructor leaves
 * all four null.
 */
package com.zalvono.sylib.syapi.sns;

public class SnsDeviceInfo {
    public SnsDeviceInfo() {
    }

    public SnsDeviceInfo(String model, String appVersion, String osVersion) {
        mName = model;
        mAppVersion = appVersion;
        mOsVersion = osVersion;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public String getModel() {
        return mModel;
    }

    private String mName;

    public String getName() {
        return mName;
    }

    private String mAppVersion;

    public String getAppVersion() {
        return mAppVersion;
    }

    private String mOsVersion;

    public String getOsVersion() {
        return mOsVersion;
    }

    private String mModel;
}
