/*
 * Keeps the history entries of the shared store and converts each entry (ShareHistoryData) to and
 * from the HistoryRecord one app works with. Per-app details such as ports, scheme, service, the
 * save flag and the session sit in each entry's HistoryExtraData, so the same address, account and
 * port pair is one entry shared by several apps. A save that matches an existing entry merges into
 * it rather than adding a duplicate. encryptSensitiveData and decryptSensitiveData switch the
 * password and every per-app session between plain and encrypted form through KeyStoreHelper.
 */
package com.zalvono.sylib.history;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.sylib.history.HistoryExtraData.AppLoginData;
import com.zalvono.sylib.security.KeyStoreHelper;
import com.zalvono.sylib.security.data.CipherData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the history list kept sorted newest first by timestamp. Entries are matched on account,
 * address and port. In the stored form the passwords and sessions are encrypted.
 */
public class ShareHistoryVo {
    /**
     * The list handed to the constructor is kept as is, not copied, so the caller and this object
     * share it.
     */
    private List<ShareHistoryData> mShareHistories;

    public ShareHistoryVo() {
        this(new ArrayList<ShareHistoryVo.ShareHistoryData>());
    }

    public ShareHistoryVo(List<ShareHistoryData> histories) {
        mShareHistories = histories;
    }

    public List<ShareHistoryData> getShareHistories() {
        // Sorts in place and returns the live list, so changes made by the caller reach this
        // object.
        Collections.sort(mShareHistories);
        return mShareHistories;
    }

    public ShareHistoryData getShareHistoryData(ShareHistoryData data) {
        return getShareHistoryData(data.getAccount(), data.getAddress(),
                data.getPort());
    }

    public ShareHistoryData getShareHistoryData(String account, String address,
            String port) {
        ShareHistoryData result = null;

        // Returns the first entry that matches, by a linear scan. The port is compared as text, as
        // produced by HistoryRecord.getPort.
        for (ShareHistoryData data : mShareHistories) {
            if (data.getAddress().equals(address)
                    && data.getAccount().equals(account)
                    && data.getPort().equals(port)) {
                result = data;
                break;
            }
        }

        return result;
    }

    public void addOrUpdateHistoryData(String app, ShareHistoryData data,
            boolean saveAutoLogin) {
        // On a match, the old entry keeps its address, account, port and path and takes in the new
        // data. Otherwise the new entry is appended. The sort then moves the touched entry to the
        // front.
        ShareHistoryData oldData = getShareHistoryData(data);
        if (oldData != null) {
            updateHistoryData(app, oldData, data, saveAutoLogin);
        } else {
            mShareHistories.add(data);
        }
        Collections.sort(mShareHistories);
    }

    private void updateHistoryData(String app, ShareHistoryData oldData,
            ShareHistoryData newData, boolean saveAutoLogin) {
        // Without the save flag, the password already stored is kept, not cleared.
        if (saveAutoLogin) {
            oldData.setPassword(newData.getPassword());
        }

        // The fresh timestamp puts the updated entry first after the sort.
        oldData.setTimeStamp(System.currentTimeMillis());
        oldData.updateExtra(app, newData.getExtraData());
    }

    /**
     * For a list in the stored form: data arrives in plain form and is encrypted before it is
     * merged.
     */
    public void addOrUpdateEncryptedHistoryData(String app, ShareHistoryData data,
            boolean saveAutoLogin, Context context) {
        // Matching uses account, address and port, which stay plain, so encrypting first does not
        // hurt the lookup, and only encrypted values enter the list.
        data.encrypt(ShareHistoryManager.getKeyStore(context));
        addOrUpdateHistoryData(app, data, saveAutoLogin);
    }

    public void encryptSensitiveData(Context context) {
        KeyStoreHelper keyStore = ShareHistoryManager.getKeyStore(context);
        for (ShareHistoryData data : mShareHistories) {
            data.encrypt(keyStore);
        }
    }

    /**
     * @return true when the list must be stored again: a value was found in plain form, or could
     *         no longer be decrypted and was dropped.
     */
    public boolean decryptSensitiveData(Context context) {
        KeyStoreHelper keyStore = ShareHistoryManager.getKeyStore(context);
        boolean changed = false;
        for (ShareHistoryData data : mShareHistories) {
            // Using |= runs decrypt on every entry even after one has reported a change.
            changed |= data.decrypt(keyStore);
        }
        return changed;
    }

    public void deleteHistoryData(ShareHistoryData oldData) {
        // Lookup is by key, so a different instance with the same account, address and port
        // removes the stored one.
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
        private String mPort = "";
        private String mPassword = "";
        private long mTimeStamp = 0;
        private HistoryExtraData mExtraData;

        public ShareHistoryData(String app, HistoryRecord record,
                boolean saveAutoLogin) {
            mAddress = record.getAddress();
            mAccount = record.getAccount();
            mPath = record.getPath();
            // The port is stored as text, from the scheme in use.
            mPort = record.getPort();
            mPassword = record.getPassword();
            mTimeStamp = System.currentTimeMillis();
            // The ports, scheme, service, save flag and session are filed under app inside the
            // extra data.
            mExtraData = new HistoryExtraData(app, record.getService(),
                    record.getHttpPort(), record.getHttpsPort(),
                    record.isHttps(), saveAutoLogin, record.getSession());
        }

        /**
         * Uses "com.zalvono.dsaudio" as the app and false for saveAutoLogin.
         */
        public ShareHistoryData(HistoryRecord record) {
            this("com.zalvono.dsaudio", record, false);
        }

        public static HistoryRecord convertToHistoryRecord(String app,
                ShareHistoryData data) {
            return convertToHistoryRecord(app, data, true);
        }

        /**
         * Without getConnectProtocol the record is for http, whatever scheme the app used.
         */
        public static HistoryRecord convertToHistoryRecord(String app,
                ShareHistoryData data, boolean getConnectProtocol) {
            HistoryExtraData extraData = data.getExtraData();
            // When getConnectProtocol is false, the record is always http, even if the app used
            // https.
            boolean isHttps = getConnectProtocol && extraData.getIsHttpsByApp(app);
            boolean isAutoLogin = extraData.getIsSavePasswordByApp(app);
            int httpPort = extraData.getHttpPortByApp(app);
            int httpsPort = extraData.getHttpsPortByApp(app);
            ShareHistoryManager.SynoService service = extraData.getServiceByApp(app);
            // The password is handed out only if the app saved it, otherwise it is empty.
            String password = isAutoLogin ? data.getPassword() : "";

            HistoryRecord record = new HistoryRecord(data.getAddress(),
                    data.getAccount(), data.getPath(), httpPort, httpsPort,
                    password, isHttps, service);
            return record;
        }

        /**
         * The record of a login with the password, whether or not the app saved it, and the
         * app's session.
         */
        public static HistoryRecord getLatestLoginFullInfo(String app, ShareHistoryData data) {
            HistoryRecord record = convertToHistoryRecord(app, data);
            // Replaces the empty password that convertToHistoryRecord gives when the app did not
            // save it.
            record.setPassword(data.getPassword());
            AppLoginData appLoginData = data.getExtraData().getAppLoginData(app);
            if (appLoginData != null) {
                record.setSession(appLoginData.getSession());
            }
            return record;
        }

        void encrypt(KeyStoreHelper keyStore) {
            mPassword = encrypt(keyStore, mPassword);
            for (AppLoginData appLoginData : mExtraData.listAppLoginData()) {
                appLoginData.setSession(encrypt(keyStore, appLoginData.getSession()));
            }
        }

        boolean decrypt(KeyStoreHelper keyStore) {
            // A one-element array lets the static helper raise the flag for the password and each
            // session.
            boolean[] changed = {false};
            mPassword = decrypt(keyStore, mPassword, changed);
            for (AppLoginData appLoginData : mExtraData.listAppLoginData()) {
                appLoginData.setSession(decrypt(keyStore, appLoginData.getSession(), changed));
            }
            return changed[0];
        }

        /**
         * A value that can't be encrypted is kept plain; decrypt takes it as such.
         */
        private static String encrypt(KeyStoreHelper keyStore, String plain) {
            // Empty values stay as they are and never count as a change in decrypt.
            if (TextUtils.isEmpty(plain)) {
                return plain;
            }
            String encoded = keyStore.encryptAndEncode(plain);
            return encoded != null ? encoded : plain;
        }

        /**
         * Text not in the encrypted form is taken as plain; text that no longer decrypts (the key
         * is gone) is dropped. Either sets changed[0].
         */
        private static String decrypt(KeyStoreHelper keyStore, String stored, boolean[] changed) {
            if (TextUtils.isEmpty(stored)) {
                return stored;
            }
            CipherData cipherData = CipherData.fromEncoded(stored);
            // A null from fromEncoded marks text that is not in the encrypted form.
            String plain = cipherData == null ? null : keyStore.decryptAsString(cipherData);
            if (plain == null) {
                changed[0] = true;
                // For example, a plain stored "abc" comes back as "abc", while an encrypted value
                // that no longer decrypts comes back as "". Both mark the entry as changed.
                return cipherData == null ? stored : "";
            }
            return plain;
        }

        public void updateExtra(String app, HistoryExtraData extraData) {
            // Merges the given extra data into this entry under app.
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

        public String getPort() {
            return mPort;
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

        @Override
        public int compareTo(ShareHistoryData another) {
            // The arguments are swapped to sort newest first. With this at 200 and another at 100,
            // compare(100, 200) is negative, so this comes first.
            return Long.valueOf(another.getTimpStamp()).compareTo(
                    Long.valueOf(this.getTimpStamp()));
        }
    }

}
