/*
 * Holds one profile entry: its row type, display name, address, HTTP and HTTPS admin ports,
 * account, password and HTTPS flag. All of these are filled through setters after the no-argument
 * constructor. equals compares all eight fields, with TextUtils.equals treating two null strings
 * as equal. hashCode combines the same eight fields, so the two stay consistent.
 * ProfileListAdapter relies on this equality when it removes an item from its list.
 */
package com.zalvono.sylib.history.ui;

import android.text.TextUtils;

import org.apache.commons.lang3.builder.HashCodeBuilder;

public class ProfileModel {
    private ProfileActivity.ProfileType type;

    private String name;
    private String address;
    /**
     * Of the two ports, the adapter reads only this one, and it skips appending the value 5000 to
     * the address.
     */
    private long adminHttpPort;
    private long adminHttpsPort;
    private String account;
    private String password;
    private boolean isHttps;

    public ProfileModel() {}

    public ProfileActivity.ProfileType getType() {
        return type;
    }
    public void setType(ProfileActivity.ProfileType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        // Assigns only when the value differs, comparing null safely. The end state is the same as
        // a plain assignment.
        if(!TextUtils.equals(this.name, name)) {
            this.name = name;
        }
    }

    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        if(!TextUtils.equals(this.address, address)) {
            this.address = address;
        }
    }

    public long getAdminHttpPort() {
        return adminHttpPort;
    }
    public void setAdminHttpPort(long port) {
        if (this.adminHttpPort != port){
            this.adminHttpPort = port;
        }
    }

    public long getAdminHttpsPort() {
        return adminHttpsPort;
    }
    public void setAdminHttpsPort(long port) {
        if (this.adminHttpsPort != port){
            this.adminHttpsPort = port;
        }
    }

    public String getAccount() {
        return account;
    }
    public void setAccount(String account) {
        if(!TextUtils.equals(this.account, account)) {
            this.account = account;
        }
    }

    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        if(!TextUtils.equals(this.password, password)) {
            this.password = password;
        }
    }

    public boolean isHttps() {
        return isHttps;
    }
    public void setHttps(boolean useHttps) {
        if(isHttps != useHttps) {
            isHttps = useHttps;
        }
    }

    @Override
    public int hashCode() {
        // HashCodeBuilder requires both seeds to be odd and non-zero. The fields appended here are
        // the same ones equals checks, so equal models get equal hashes.
        return new HashCodeBuilder(17, 31).
                append(type).
                append(name).
                append(address).
                append(adminHttpPort).
                append(adminHttpsPort).
                append(account).
                append(password).
                append(isHttps).
                hashCode();
    }

    @Override
    public boolean equals(Object o) {

        // A null argument or any non-ProfileModel object yields false, because instanceof is false
        // for null.
        boolean result = o instanceof ProfileModel;
        if(result) {
            ProfileModel that = (ProfileModel)o;
            result = type == that.type &&
                     TextUtils.equals(name, that.name) &&
                     TextUtils.equals(address, that.address) &&
                     adminHttpPort == that.adminHttpPort &&
                     adminHttpsPort == that.adminHttpsPort &&
                     TextUtils.equals(account, that.account) &&
                     TextUtils.equals(password, that.password) &&
                     isHttps == that.isHttps;
        }
        return result;
    }
}
