/*
 * Fronts the login history of one app, named by mSynoAPP, over a storage object from
 * DistributeSyncStorage and an AutoLoginSetting, both built from the context of the first
 * getInstance call. Reads go through getAllHistory, which passes the storage result through the
 * current filter. getLoginInfo uses that result and the auto-login setting to pick what to report.
 * Saves and deletes update the auto-login setting before the storage. The nested SynoService enum
 * maps each service to its default http and https ports, which HistoryRecord uses to fill and hide
 * ports.
 */
package com.zalvono.sylib.history;

import android.content.Context;
import android.text.TextUtils;

import com.zalvono.sylib.security.KeyStoreHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareHistoryManager {

    private final static String TAG = ShareHistoryManager.class.getSimpleName();
    /**
     * Created once: the context and app name of the first getInstance call are kept, and later
     * arguments are ignored.
     */
    private static ShareHistoryManager sInstance;

    private HistoryOperation mHistoryOperationImpl;
    private AutoLoginSetting mAutoLoginSetting;
    private Context mContext;
    private String mSynoAPP;
    /**
     * May be null after setHistoryFilter(null); getAllHistory then returns the storage list
     * unfiltered.
     */
    private HistoryFilter mFilter;

    public static final int DSM_DEFAULT_HTTP_PORT = 5000;
    public static final int DSM_DEFAULT_HTTPS_PORT = 5001;
    public static final int PHOTO_DEFAULT_HTTP_PORT = 80;
    public static final int PHOTO_DEFAULT_HTTPS_PORT = 443;
    public static final int WEBDAV_DEFAULT_HTTP_PORT = 5005;
    public static final int WEBDAV_DEFAULT_HTTPS_PORT = 5006;

    public static enum SynoService {

        DSM,
        WEBDAV,
        PHOTO,
        AUDIO;

        /**
         * AUDIO has no case of its own, so it shares DSM's defaults through the default branch:
         * 5000 here and 5001 below.
         */
        public int getDefaultHttpPort() {
            int ret;
            switch (this) {
                case PHOTO:
                    ret = PHOTO_DEFAULT_HTTP_PORT;
                    break;
                case WEBDAV:
                    ret = WEBDAV_DEFAULT_HTTP_PORT;
                    break;
                default:
                    ret = DSM_DEFAULT_HTTP_PORT;
            }
            return ret;
        }

        public int getDefaultHttpsPort() {
            int ret;
            switch (this) {
                case PHOTO:
                    ret = PHOTO_DEFAULT_HTTPS_PORT;
                    break;
                case WEBDAV:
                    ret = WEBDAV_DEFAULT_HTTPS_PORT;
                    break;
                default:
                    ret = DSM_DEFAULT_HTTPS_PORT;
            }
            return ret;
        }

    }

    public interface HistoryMigrationListener {
        public void onMigrationComplete();
    }

    public interface QueryLoginInfoListener {
        public void onGetAutoLoginInfo(HistoryRecord autoLoginRecord);

        public void onGetLatestLoginInfo(HistoryRecord latestRecord);

        public void onGetLatestLoginFullInfo(HistoryRecord latestRecord);

        public void onQueryLoginInfoFail();
    }

    public interface HistoryFilter {
        public List<HistoryRecord> filterHistory(
                List<HistoryRecord> origHistory);
    }

    public static ShareHistoryManager getInstance(Context context,
            String synoApp) {
        if (sInstance == null) {
            sInstance = new ShareHistoryManager(context, synoApp);
        }

        return sInstance;
    }

    private ShareHistoryManager(Context context, String synoApp) {
        mContext = context;
        mSynoAPP = synoApp;
        mHistoryOperationImpl = DistributeSyncStorage
                .getInstance(mContext);
        mAutoLoginSetting = new AutoLoginSetting(mContext);
        // Until setHistoryFilter is called, only entries with an empty path and a non-empty
        // account are returned.
        mFilter = new DefaultFilter();
    }

    public void setHistoryFilter(HistoryFilter filter) {
        mFilter = filter;
    }

    /**
     * The key that encrypts the passwords and sessions of the stored history.
     */
    public static KeyStoreHelper getKeyStore(Context context) {
        return KeyStoreHelper.get(context);
    }

    /**
     * Imports the history another app on the device keeps; the listener is told when it is done.
     */
    public void queryHistoryFromOtherApp(HistoryQueryListener listener) {
        mHistoryOperationImpl.queryHistoryFromOtherApp(mSynoAPP, listener);
    }

    /**
     * Reports the auto-login record, or else the newest filtered history entry followed by the full
     * information (password and session) of the latest login, or else the failure. The auto-login
     * record wins only if it is stored and still has a password; otherwise auto-login is turned off.
     */
    public void getLoginInfo(QueryLoginInfoListener listener) {
        if (listener == null) {
            return;
        }

        boolean isAutoLogin = mAutoLoginSetting.isAutoLogin();
        // The dummy record only supplies the account, address and port used to look up the full
        // stored record.
        HistoryRecord autoLoginDummy = mAutoLoginSetting
                .getDummyAutoLoginRecord();
        if (isAutoLogin && !TextUtils.isEmpty(autoLoginDummy.getAddress())) {
            HistoryRecord autoLoginRecord = mHistoryOperationImpl
                    .getHistory(mSynoAPP, autoLoginDummy.getAccount(),
                            autoLoginDummy.getAddress(),
                            autoLoginDummy.getPort());
            if (autoLoginRecord != null
                    && !TextUtils.isEmpty(autoLoginRecord.getPassword())) {
                listener.onGetAutoLoginInfo(autoLoginRecord);
                return;
            } else {
                // A stored auto-login target that is missing or has no password turns auto-login
                // off, then falls through to the history.
                mAutoLoginSetting.diableAutoLogin();
            }
        }

        List<HistoryRecord> histories = getAllHistory();
        if (histories != null && histories.size() > 0) {
            // Reports the first entry of the filtered list first. The full-info call below may
            // still add a second callback.
            listener.onGetLatestLoginInfo(histories.get(0));
            HistoryRecord fullInfo = mHistoryOperationImpl.getLatestLoginFullInfo(mSynoAPP);
            // If no full info is stored, the listener hears only onGetLatestLoginInfo.
            if (fullInfo != null) {
                listener.onGetLatestLoginFullInfo(fullInfo);
            }
            return;
        } else {
            listener.onQueryLoginInfoFail();
            return;
        }
    }

    public List<HistoryRecord> getAllHistory() {
        List<HistoryRecord> ret = mHistoryOperationImpl
                .getAllHistory(mSynoAPP, true);
        if (mFilter != null) {
            // The filter result replaces the list. The default filter builds a new list and needs
            // a non-null input.
            ret = mFilter.filterHistory(ret);
        }
        return ret;
    }

    public void saveLoginInfo(HistoryRecord record, boolean saveAutoLoginFlg) {
        // The auto-login setting is written before the storage, with the same flag passed to both.
        mAutoLoginSetting.saveAutoLoginInfo(record, saveAutoLoginFlg);
        mHistoryOperationImpl.saveLoginInfo(mSynoAPP, record,
                saveAutoLoginFlg);
    }

    public void deleteHistory(HistoryRecord record) {
        // The auto-login setting sees the record before the storage removes it.
        mAutoLoginSetting.disableAutoLoginIfNeed(record);
        mHistoryOperationImpl.deleteHistory(record);
    }

    public void deleteAllHistory() {
        mAutoLoginSetting.diableAutoLogin();
        mHistoryOperationImpl.deleteAllHistory();
    }

    public void diableAutoLogin() {
        mAutoLoginSetting.diableAutoLogin();
    }

    /**
     * For example, account "admin" with path "" is kept, while an entry with path "/x" or an empty
     * account is dropped. The input list is left unchanged.
     */
    private class DefaultFilter implements HistoryFilter {

        @Override
        public List<HistoryRecord> filterHistory(List<HistoryRecord> origHistory) {
            List<HistoryRecord> ret = new ArrayList<HistoryRecord>();
            for (HistoryRecord history : origHistory) {
                if (TextUtils.isEmpty(history.getPath())
                        && !TextUtils.isEmpty(history.getAccount())) {
                    ret.add(history);
                }
            }
            return ret;
        }

    }
}
