/*
 * Declares the shared context that works depend on: the Android context and directories,
 * connection and API managers, the connection data store and config, the server address, account
 * and password, an HTTP client, login state, and encryption cipher data. Works send requests
 * through doRequest. computeUrl builds request URLs, and onAfterPrepareRequest is a hook on a call
 * before it runs. The environment also builds the fetch-API, login and logout works, and it
 * supplies the LoginData used for re-login.
 */
package com.zalvono.sylib.syapi.webapi.work.environment;

import android.content.Context;

import com.zalvono.sylib.syapi.net.ProgressObserver;
import com.zalvono.sylib.syapi.webapi.data.ConnectData;
import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.data.LoginResponseData;
import com.zalvono.sylib.syapi.webapi.net.ApiManager;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.ConnectionDataStore;
import com.zalvono.sylib.syapi.webapi.net.ConnectionManager;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters.WebApiErrorInterpreter;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.work.AbstractWork;
import com.zalvono.sylib.syhttp3.SyHttpClient;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * <p>Maintain connection and login status and provide related data or module.</p>
 */
public interface WorkEnvironment {

    /**
     * Connection options supplied by the environment; its single flag tells whether trusted
     * devices are supported.
     */
    interface ConnectionConfig {
        boolean isSupportTrustDevice();
    }

    Context getContext();

    ConnectionManager getConnectionManager();

    ApiManager getApiManager();

    File getFilesDir();

    File getCacheDir();

    ConnectionDataStore getConnectionDataStore();

    ConnectionConfig getConnectionConfig();

    void setConnection(ConnectData connectData);

    boolean isLogin();

    URL getUrl();

    boolean useHttps();

    String getAddress();

    String getAccount();

    String getPassword();

    SyHttpClient getHttpClient();

    void clearAllConnectionInfo();

    void updateLoginData(LoginData login);

    void updateLoginResponseData(LoginResponseData login);

    void setLoginSuccess(boolean isLoginSuccess);

    WebApiErrorInterpreter generateWebApiErrorInterpreter(ApiRequest request);

    <ResultVo extends BasicResponseVo> ResultVo doRequest(ApiRequestCall<ResultVo> apiRequestCall,
        ProgressObserver observer) throws NoApiException, IOException;

    /**
     * The three computeUrl overloads differ only in the launch and force flags; how omitted flags
     * default is left to the implementation.
     */
    String computeUrl(ApiRequestCall call, String api);

    String computeUrl(ApiRequestCall call, String api, boolean isLaunch);

    String computeUrl(ApiRequestCall call, String api, boolean isLaunch, boolean forceSyno);

    <ResultVo> void onAfterPrepareRequest(ApiRequestCall<ResultVo> apiRequestCall);

    LoginData generateReLoginData();

    AbstractWork generateFetchWebApiWork();

    AbstractWork generateLoginWork(LoginData loginData);

    AbstractWork generateLogoutWork();

    /**
     * Lets callers check the stored cipher data before reading it with the getter below.
     */
    boolean hasValidEncryptionCipherData();

    EncryptionCipherData getEncryptionCipherData();

    void setEncryptionCipherData(EncryptionCipherData data);
}
