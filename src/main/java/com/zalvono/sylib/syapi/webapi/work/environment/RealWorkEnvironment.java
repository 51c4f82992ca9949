/*
 * Base work environment holding one server connection: the connection manager with its cookie
 * store, the known-API map, the login credentials and a short-lived encryption cipher. On
 * construction, if the connection data store reports a file name, the saved connection and API map
 * are loaded and the environment counts as logged in. While logged in, cookie changes, API map
 * changes, and password and login-response updates each rewrite the connection file or the API map
 * file; before login these saves are skipped. Login info and cookies are stored encrypted whenever
 * encryption succeeds. Subclasses supply the directories and the login, API-fetch and logout
 * works.
 */
package com.zalvono.sylib.syapi.webapi.work.environment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.zalvono.sylib.syapi.net.ProgressObserver;
import com.zalvono.sylib.syapi.webapi.data.ConnectData;
import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.data.LoginResponseData;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiManager;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.ConnectInfo;
import com.zalvono.sylib.syapi.webapi.net.ConnectionData;
import com.zalvono.sylib.syapi.webapi.net.ConnectionDataStore;
import com.zalvono.sylib.syapi.webapi.net.ConnectionManager;
import com.zalvono.sylib.syapi.webapi.net.LoginInfo;
import com.zalvono.sylib.syapi.webapi.net.NetUtils;
import com.zalvono.sylib.syapi.webapi.net.PersistentCookieStore;
import com.zalvono.sylib.syapi.webapi.net.SensitiveLoginInfo;
import com.zalvono.sylib.syapi.webapi.net.exceptions.ConnectionDataNotFoundException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters.WebApiErrorInterpreter;
import com.zalvono.sylib.syapi.webapi.request.ApiAuth;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.AbstractWork;
import com.zalvono.sylib.syapi.webapi.work.EncryptionGetInfoWork;
import com.zalvono.sylib.syhttp3.SyHttpClient;
import com.zalvono.sylib.syhttp3.relay.utils.RelayUtil;
import com.zalvono.sylib.trustdevice.TrustDeviceManager;
import com.zalvono.sylib.util.ObjectFileUtilities;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public abstract class RealWorkEnvironment implements WorkEnvironment {

    /**
     * Serves both as the login flag and as the gate for every save to persistent files.
     */
    private boolean mIsWithConnection = false;

    private Context mContext;

    private LoginInfo mLoginInfo;

    private PersistentCookieStore mCookieStore;

    private ConnectionManager mConnectionManager;
    private ApiManager mApiManager;
    private ConnectionDataStore mConnectionDataStore;
    private ConnectionFileEncryptHelper mEncryptHelper;

    /**
     * Null until a cipher is set or fetched; a cached cipher counts as valid for 300 seconds.
     */
    private ReusingCipherHelper mReusingCipherHelper;
    
    protected RealWorkEnvironment(Context context) {
        this(context, null);
    }

    protected RealWorkEnvironment(Context context, ConnectionDataStore connectionDataStore) throws ConnectionDataNotFoundException {
        mContext = context;
        // The API manager and the connection manager with its cookie store are created first,
        // because loading a saved connection writes into both.
        mApiManager = generateApiManager();

        initCookieStoreAndConectionManager();

        mEncryptHelper = new ConnectionFileEncryptHelper(context);

        if (connectionDataStore != null) {
            mConnectionDataStore = connectionDataStore;
        } else {
            mConnectionDataStore = generateConnectionDataStore(mContext);
        }
        // Use connectionData existence to determine whether we already login
        if (!TextUtils.isEmpty(mConnectionDataStore.getObjectFileName())) {
            // A missing, unreadable or undecryptable connection file throws
            // ConnectionDataNotFoundException out of the constructor.
            loadConnectionFromPersistent();
            loadApiMapFromPersistent();
            mIsWithConnection = true;
        }

        // Listeners are attached only after loading, so restoring cookies and APIs while already
        // logged in does not fire saves back to the same files.
        initApiChangeListener();
        initCookieStoreListener();
    }

    /**
     * The factory hooks run from the constructor, so an override runs before the subclass's own
     * fields are initialized.
     */
    protected ApiManager generateApiManager() {
        return new ApiManager();
    }

    protected PersistentCookieStore generateCookieStore() {
        return new PersistentCookieStore();
    }

    protected ConnectionDataStore generateConnectionDataStore(Context context) {
        return new ConnectionDataStore(context);
    }

    protected boolean isUseSyCertificateManager() {
        return false;
    }

    @Override
    public final Context getContext() {
        return mContext;
    }

    @Override
    public final ConnectionManager getConnectionManager() {
        return mConnectionManager;
    }

    @Override
    public ApiManager getApiManager() {
        return mApiManager;
    }

    @Override
    public RealWorkEnvironment.ConnectionConfig getConnectionConfig() {
        // Returns a new config on each call; it reads the API manager's current state when
        // queried.
        return new ConnectionConfig();
    }

    @Override
    public ConnectionDataStore getConnectionDataStore() {
        return mConnectionDataStore;
    }

    @Override
    public WebApiErrorInterpreter generateWebApiErrorInterpreter(ApiRequest apiRequest) {
        return new WebApiErrorInterpreter(getContext(), apiRequest);
    }

    @Override
    public <ResultVo extends BasicResponseVo> ResultVo doRequest(ApiRequestCall<ResultVo> apiRequestCall,
            ProgressObserver progressObserver) throws NoApiException, IOException {

        ConnectionManager connectionManager = mConnectionManager;
        return connectionManager.doRequest(this, apiRequestCall, progressObserver);
    }

    @Override
    public SyHttpClient getHttpClient() {
        return mConnectionManager.getHttpClient();
    }

    @Override
    public String computeUrl(ApiRequestCall apiRequestCall, String api) {
        // Defaults to no relay URL, and therefore no session id.
        return computeUrl(apiRequestCall, api, false /* isWithRelayUrl */);
    }

    @Override
    public String computeUrl(ApiRequestCall apiRequestCall, String api, boolean isWithRelayUrl) {
        // The relay flag doubles as the session-id flag; for example computeUrl(call, api, true)
        // rewrites through the relay and then appends the session id.
        return computeUrl(apiRequestCall, api, isWithRelayUrl, isWithRelayUrl);
    }

    @Override
    public String computeUrl(ApiRequestCall apiRequestCall, String api, boolean isWithRelayUrl,
                             boolean withSessionId) {
        String url = mConnectionManager.computeUrl(this, apiRequestCall, api);

        boolean isHttps = mConnectionManager.useHttps();
        if (isWithRelayUrl) {
            url = RelayUtil.getRealURL(url, isHttps);
        }

        // The session id is appended after relay rewriting, so it ends up on the final URL.
        if (withSessionId) {
            url = NetUtils.appendSessionId(this, url);
        }

        return url;
    }

    private class ConnectionConfig implements WorkEnvironment.ConnectionConfig {

        @Override
        public boolean isSupportTrustDevice() {
            ApiManager apiManager = getApiManager();
            String apiName = new ApiAuth().getApiName();

            Api apiAuthInfo = null;
            try {
                apiAuthInfo = apiManager.fetchAPI(apiName);

                // Trust-device support needs the auth API with max version 6 or higher; version 5,
                // or an unknown API, gives false.
                if (apiAuthInfo != null && apiAuthInfo.getMaxVersion() >= 6) {
                    return true;
                }
            } catch (NoApiException e) {
                e.printStackTrace();
            }

            return false;
        }
    }

    @Override
    public void setConnection(ConnectData connectData) {
        // Starts a new connection with fresh login info, a reset API map and a new HTTP client;
        // the login flag is not changed here, so nothing is saved until setLoginSuccess(true).
        mConnectionDataStore.setupObjectFileName();
        mLoginInfo = new LoginInfo();
        // Alert: reset, not clear
        getApiManager().resetKnownAPIs();

        ConnectionManager connectionManager = getConnectionManager();
        connectionManager.resetHttpClient();
        connectionManager.setConnectData(connectData);
    }

    @Override
    public void updateLoginData(LoginData loginData) {
        // Requires mLoginInfo to exist, from setConnection or from a loaded connection.
        mLoginInfo.setAccount(loginData.getAccount());
        mLoginInfo.setPassword(loginData.getPassword());
    }

    public void updatePassword(String password) {
        mLoginInfo.setPassword(password);
        triggerToSaveConnectionToPersistent();
    }

    @Override
    public void updateLoginResponseData(LoginResponseData loginResponseData) {
        String did = loginResponseData.getDid();
        // A null or empty device id leaves the stored token unchanged and registers nothing, but
        // the connection is still saved.
        if (!TextUtils.isEmpty(did)) {
            mLoginInfo.setDeviceToken(loginResponseData.getDid());
            String address = getAddress();
            String account = getAccount();
            // The device id is registered under the current address and account.
            TrustDeviceManager.getInstance(getContext()).addDeviceId(address, account, did);
        }
        triggerToSaveConnectionToPersistent();
    }

    private void initApiChangeListener() {
        mApiManager.setOnApiChangedListener(new ApiManager.OnApiChangedListener() {
            @Override
            public void onApiChanged() {
                triggerToSaveApiMapToPersistent();
            }
        });
    }

    private void initCookieStoreAndConectionManager() {
        mCookieStore = generateCookieStore();
        mConnectionManager = new ConnectionManager(mContext, mCookieStore, isUseSyCertificateManager());
    }

    private void initCookieStoreListener() {
        mCookieStore.setOnCoockieChangedListener(new PersistentCookieStore.OnCookieChangedListener() {
            @Override
            public void onCookieChanged() {
                triggerToSaveConnectionToPersistent();
            }
        });
    }

    private void triggerToSaveConnectionToPersistent() {
        if (mIsWithConnection) {
            saveConnectionToPersistent();
        }
    }

    private void triggerToSaveApiMapToPersistent() {
        if (mIsWithConnection) {
            saveApiMapToPersistent();
        }
    }

    @Override
    public void setLoginSuccess(boolean isLogin) {
        // Setting true writes both files at once; setting false stops further saves but leaves
        // existing files in place.
        mIsWithConnection = isLogin;
        triggerToSaveConnectionToPersistent();
        triggerToSaveApiMapToPersistent();
    }

    private void saveConnectionToPersistent() {
        ConnectData connectData = getConnectionManager().getConnectData();
        LoginInfo loginInfo = mLoginInfo;
        Map<URI, Set<HttpCookie>> cookies = mCookieStore.getAllCookies();
        SensitiveLoginInfo sensitiveLoginInfo = new SensitiveLoginInfo(loginInfo, cookies);

        String encryptedFields = mEncryptHelper.getEncryptedSensitiveFields(sensitiveLoginInfo);

        ConnectionData connectionData = new ConnectionData(
                connectData,
                loginInfo,
                cookies
        );
        // When encryption returns null, login info and cookies are written in plain form.
        if (encryptedFields != null) {
            connectionData.setLoginInfo(null);
            connectionData.setCookies(null);
            connectionData.setEncryptedFields(encryptedFields);
        }

        ObjectFileUtilities.saveObjectToJsonFile(
                mConnectionDataStore.getConnectionFile(),
                connectionData,
                ConnectionData.class
        );
    }

    private void saveApiMapToPersistent() {
        Map<String, Api> apis = getApiManager().getKnownAPIs();
        // TypeToken captures the generic map type so that Gson can serialize and read back the Api
        // values.
        Type type = new TypeToken<Map<String, Api>>() {
        }.getType();
        ObjectFileUtilities.saveObjectToJsonFile(
                mConnectionDataStore.getApiMapFile(),
                apis,
                type);
    }

    private void loadConnectionFromPersistent() throws ConnectionDataNotFoundException {
        File connectionFile = mConnectionDataStore.getConnectionFile();
        ConnectionData connectionData = (ConnectionData) ObjectFileUtilities.loadObjectByJsonFile(
                connectionFile,
                ConnectionData.class
        );

        // An unreadable or missing file is reported as missing connection data.
        if (connectionData == null) {
            throw new ConnectionDataNotFoundException();
        }

        // Migration runs before decryption, so an old file is first encrypted and rewritten, and
        // its fields are then decrypted below.
        if (mEncryptHelper.isNeedMigrate(connectionFile)) {
            connectionData = mEncryptHelper.doMigrate(connectionFile, connectionData);
        }

        String encryptedSensitiveFields = connectionData.getEncryptedFields();
        if (encryptedSensitiveFields != null) {
            SensitiveLoginInfo loginInfo = mEncryptHelper.getDecryptedSensitiveFields(encryptedSensitiveFields);
            // A failed decryption is treated the same as a missing file.
            if (loginInfo == null) {
                throw new ConnectionDataNotFoundException();
            }

            connectionData.setLoginInfo(loginInfo.getLoginInfo());
            connectionData.setCookies(loginInfo.getCookies());
        }

        mLoginInfo = connectionData.getLoginInfo();

        ConnectInfo connectInfo = connectionData.getConnectInfo();
        ConnectData connectData = connectInfo.convertToConnectData();
        ConnectionManager connectionManager = getConnectionManager();
        connectionManager.setConnectData(connectData);

        mCookieStore.setAllCookies(connectionData.getCookies());
    }

    private void loadApiMapFromPersistent() {
        File apiMapFile = mConnectionDataStore.getApiMapFile();
        Type type = new TypeToken<Map<String, Api>>() {}.getType();
        Map<String, Api> apis = (Map<String, Api>) ObjectFileUtilities.loadObjectByJsonFile(
                apiMapFile,
                type
        );
        if (apis == null) {
            // Fall back to the API map stored inside the connection file
            JsonObject jsonObject =
                    (JsonObject) ObjectFileUtilities.loadObjectByJsonFile(
                            mConnectionDataStore.getConnectionFile(),
                            JsonObject.class);
            Gson gson = new Gson();
            // Reads the "apis" member of the connection file's JSON.
            apis = gson.fromJson(jsonObject.get("apis"), type);
        }
        ApiManager apiManager = getApiManager();
        if (apis != null) {
            apiManager.setKnownAPIs(apis);
        } else {
            // When neither source yields a map, the known APIs are reset.
            apiManager.resetKnownAPIs();
        }
    }

    @Override
    public void clearAllConnectionInfo() {
        // The login flag is cleared first so that the resets below, including any API change
        // notification, trigger no saves.
        setLoginSuccess(false);

        mLoginInfo = null;
        mConnectionDataStore.clearConnectionDir();
        getConnectionManager().resetHttpClient();
        getApiManager().resetKnownAPIs();
    }

    @Override
    public boolean isLogin() {
        return mIsWithConnection;
    }

    @Override
    public abstract File getCacheDir();

    @Override
    public abstract File getFilesDir();

    @Override
    public final URL getUrl() {
        return getConnectionManager().getURL();
    }

    @Override
    public final boolean useHttps() {
        return getConnectionManager().useHttps();
    }

    @Override
    public final String getAddress() {
        return getConnectionManager().getAddress();
    }

    @Override
    public final String getAccount() {
        // Null until setConnection runs or a saved connection is loaded, and again after
        // clearAllConnectionInfo.
        return mLoginInfo != null ? mLoginInfo.getAccount() : null;
    }

    @Override
    public final String getPassword() {
        return mLoginInfo != null ? mLoginInfo.getPassword() : null;
    }

    public final String getDeviceToken() {
        return mLoginInfo != null ? mLoginInfo.getDeviceToken() : null;
    }

    @Override
    public void setEncryptionCipherData(EncryptionCipherData encryptionCipherData) {
        mReusingCipherHelper = new ReusingCipherHelper(encryptionCipherData);
    }

    @Override
    public EncryptionCipherData getEncryptionCipherData() {
        return mReusingCipherHelper.getEncryptionCipherData();
    }

    @Override
    public boolean hasValidEncryptionCipherData() {
        return mReusingCipherHelper != null && mReusingCipherHelper.isValidNow();
    }

    public EncryptionCipherData getOrNewValidCipherData() throws Exception {
        // Reuses the cached cipher while it is under 300 seconds old; otherwise runs
        // EncryptionGetInfoWork synchronously and caches its result.
        if (mReusingCipherHelper != null && mReusingCipherHelper.isValidNow()) {
            return mReusingCipherHelper.getEncryptionCipherData();
        } else {
            EncryptionGetInfoWork encryptionGetInfoWork = new EncryptionGetInfoWork(this);
            encryptionGetInfoWork.doWork();

            if (encryptionGetInfoWork.isWithException()) {
                encryptionGetInfoWork.getException().printStackTrace();
                // On failure the work's exception is rethrown and the previous cache entry is left
                // unchanged.
                throw encryptionGetInfoWork.getException();
            } else {
                EncryptionCipherData encryptionCipherData = encryptionGetInfoWork.getCipherData();
                mReusingCipherHelper = new ReusingCipherHelper(encryptionCipherData);
                return encryptionCipherData;
            }
        }
    }

    public void clearCipherData() {
        mReusingCipherHelper = null;
    }

    private static class ReusingCipherHelper {
        private EncryptionCipherData mEncryptionCipherData;
        private long mGotTimeInSecond;

        ReusingCipherHelper(EncryptionCipherData encryptionCipherData) {
            mEncryptionCipherData = encryptionCipherData;
            // Stored in whole seconds, which is the unit isValidNow compares in.
            mGotTimeInSecond = System.currentTimeMillis() / 1000L;
        }

        EncryptionCipherData getEncryptionCipherData() {
            return mEncryptionCipherData;
        }

        boolean isValidNow() {
            // For example, a cipher obtained at 1000 s is valid through 1299 s and invalid from
            // 1300 s.
            return System.currentTimeMillis() / 1000L - mGotTimeInSecond < 300L;
        }
    }

    @Override
    public final LoginData generateReLoginData() {
        String account = getAccount();
        String password = getPassword();
        String deviceToken = getDeviceToken();
        // Account, password and token are null when no login info is present.
        LoginData loginData = new LoginData(account, password);
        loginData.setDeviceToken(deviceToken);
        return loginData;
    }

    @Override
    public abstract AbstractWork generateLoginWork(LoginData loginData);

    @Override
    public abstract AbstractWork generateFetchWebApiWork();

    @Override
    public abstract AbstractWork generateLogoutWork();

    @Override
    public <ResultVo> void onAfterPrepareRequest(ApiRequestCall<ResultVo> apiRequestCall) {

    }
}
