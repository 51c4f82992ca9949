package com.zalvono.lib.history;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the history list kept sorted newest first by timestamp. Entries are matched on address,
 * account and path.
 */
public class ShareHistoryVo {
    private List<ShareHistoryData> mShareHistories;

    public ShareHistoryVo() {
        this(new ArrayList<ShareHistoryVo.ShareHistoryData>());
    }

    public ShareHistoryVo(List<ShareHistoryData> histories) {
        mShareHistories = histories;
    }

    /**
     * Sorts the held list in place and returns the same list, not a copy.
     */
    public List<ShareHistoryData> getShareHistories() {
        Collections.sort(mShareHistories);
        return mShareHistories;
    }

    public ShareHistoryData getShareHistoryData(ShareHistoryData data) {
        return getShareHistoryData(data.getAddress(), data.getAccount(),
                data.getPath());
    }

    /**
     * Returns the first match or null. Stored fields must be non-null, because equals is called on
     * them.
     */
    public ShareHistoryData getShareHistoryData(String address, String account,
            String path) {
        ShareHistoryData result = null;

        for (ShareHistoryData data : mShareHistories) {
            if (data.getAddress().equals(address)
                    && data.getAccount().equals(account)
                    && data.getPath().equals(path)) {
                result = data;
                break;
            }
        }

        return result;
    }

    /**
     * An existing entry is updated in place and not duplicated. Re-sorting afterward keeps an
     * updated entry at the front.
     */
    public void addOrUpdateHistoryData(String app, ShareHistoryData data,
            boolean saveAutoLogin) {
        ShareHistoryData oldData = getShareHistoryData(data);
        if (oldData != null) {
            updateHistoryData(app, oldData, data, saveAutoLogin);
        } else {
            mShareHistories.add(data);
        }
        Collections.sort(mShareHistories);
    }

    /**
     * The password is replaced only when saveAutoLogin is set, so an earlier saved password
     * survives a save without it. The timestamp is always refreshed.
     */
    private void updateHistoryData(String app, ShareHistoryData oldData,
            ShareHistoryData newData, boolean saveAutoLogin) {
        if (saveAutoLogin) {
            oldData.setPassword(newData.getPassword());
        }

        oldData.setTimeStamp(System.currentTimeMillis());
        oldData.updateExtra(app, newData.getExtraData());
    }

    public void deleteHistoryData(ShareHistoryData oldData) {
        ShareHistoryData finded = getShareHistoryData(oldData);
        if (finded != null) {
            mShareHistories.remove(finded);
        }
        Collections.sort(mShareHistories);
    }

    public void clear() {
        mShareHistories.clear();
    }

    public static class ShareHistoryData implements
            Comparable<ShareHistoryData> {

        private String mAddress = "";
        private String mAccount = "";
        private String mPath = "";
        private String mPassword = "";
        private long mTimeStamp = 0;
        private HistoryExtraData mExtraData;

        /**
         * Ports, scheme and the save-password flag go into per-app extra data, while address,
         * account, path and password are shared.
         */
        public ShareHistoryData(String app, HistoryRecord record,
                boolean saveAutoLogin) {
            mAddress = record.getAddress();
            mAccount = record.getAccount();
            mPath = record.getPath();
            mPassword = record.getPassword();
            mTimeStamp = System.currentTimeMillis();
            mExtraData = new HistoryExtraData(app, record.getService(),
                    record.getHttpPort(), record.getHttpsPort(),
                    record.isHttps(), saveAutoLogin);
        }

        /**
         * Uses "com.zalvono.dsaudio" as the app and false for saveAutoLogin.
         */
        public ShareHistoryData(HistoryRecord record) {
            this("com.zalvono.dsaudio", record, false);
        }

        /**
         * The password is included only if that app saved it; otherwise it is "".
         */
        public static HistoryRecord convertToHsitoryRecord(String app,
                ShareHistoryData data) {
            HistoryExtraData extraData = data.getExtraData();
            boolean isHttps = extraData.getIsHttpsByApp(app);
            boolean isAutoLogin = extraData.getIsSavePasswordByApp(app);
            int httpPort = extraData.getHttpPortByApp(app);
            int httpsPort = extraData.getHttpsPortByApp(app);
            ShareHistoryManager.SynoService service = extraData.getServiceByApp(app);
            String password = isAutoLogin ? data.getPassword() : "";

            HistoryRecord record = new HistoryRecord(data.getAddress(),
                    data.getAccount(), data.getPath(), httpPort, httpsPort,
                    password, isHttps, service);
            return record;
        }

        public void updateExtra(String app, HistoryExtraData extraData) {
            mExtraData.update(app, extraData);
        }

        public String getAddress() {
            return mAddress;
        }

        public void setAddress(String address) {
            mAddress = address;
        }

        public String getAccount() {
            return mAccount;
        }

        public void setAccount(String account) {
            this.mAccount = account;
        }

        public String getPath() {
            return mPath;
        }

        public void setPath(String path) {
            mPath = path;
        }

        public String getPassword() {
            return mPassword;
        }

        public void setPassword(String password) {
            mPassword = password;
        }

        public long getTimpStamp() {
            return mTimeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            mTimeStamp = timeStamp;
        }

        public HistoryExtraData getExtraData() {
            return mExtraData;
        }

        /**
         * Reversed comparison, so sorting puts the newest timestamp first.
         */
        @Override
        public int compareTo(ShareHistoryData another) {
            return Long.valueOf(another.getTimpStamp()).compareTo(
                    Long.valueOf(this.getTimpStamp()));
        }
    }

}
