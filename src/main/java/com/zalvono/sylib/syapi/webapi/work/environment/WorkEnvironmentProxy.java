/*
 * Wraps another WorkEnvironment and forwards every method to it with the same arguments, returning
 * its result unchanged. The proxy keeps no state besides that reference. Login flags, connection
 * data and cipher data set through it are therefore stored in the wrapped instance and read back
 * from it. Because the class is not final, a subclass can override single methods and let the rest
 * fall through to the wrapped environment.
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

public class WorkEnvironmentProxy implements WorkEnvironment {
    /**
     * Set once in the constructor and never null-checked; passing null makes every forwarded call
     * throw NullPointerException.
     */
    private WorkEnvironment mWorkEnvironment;

    /* Delegates every call to the wrapped environment. */
    public WorkEnvironmentProxy(WorkEnvironment workEnvironment) {
        this.mWorkEnvironment = workEnvironment;
    }

    @Override
    public Context getContext() {
        return this.mWorkEnvironment.getContext();
    }

    @Override
    public ConnectionManager getConnectionManager() {
        return this.mWorkEnvironment.getConnectionManager();
    }

    @Override
    public ApiManager getApiManager() {
        return this.mWorkEnvironment.getApiManager();
    }

    @Override
    public File getFilesDir() {
        return this.mWorkEnvironment.getFilesDir();
    }

    @Override
    public File getCacheDir() {
        return this.mWorkEnvironment.getCacheDir();
    }

    @Override
    public ConnectionDataStore getConnectionDataStore() {
        return this.mWorkEnvironment.getConnectionDataStore();
    }

    @Override
    public ConnectionConfig getConnectionConfig() {
        return this.mWorkEnvironment.getConnectionConfig();
    }

    @Override
    public void setConnection(ConnectData connectData) {
        // Connection changes go straight to the wrapped environment, so any other holder of that
        // instance sees them too.
        this.mWorkEnvironment.setConnection(connectData);
    }

    @Override
    public boolean isLogin() {
        return this.mWorkEnvironment.isLogin();
    }

    @Override
    public URL getUrl() {
        return this.mWorkEnvironment.getUrl();
    }

    @Override
    public boolean useHttps() {
        return this.mWorkEnvironment.useHttps();
    }

    @Override
    public String getAddress() {
        return this.mWorkEnvironment.getAddress();
    }

    @Override
    public String getAccount() {
        return this.mWorkEnvironment.getAccount();
    }

    @Override
    public String getPassword() {
        return this.mWorkEnvironment.getPassword();
    }

    @Override
    public SyHttpClient getHttpClient() {
        return this.mWorkEnvironment.getHttpClient();
    }

    @Override
    public void clearAllConnectionInfo() {
        // The wrapped environment does the clearing, so it decides the effect on login and cipher
        // state.
        this.mWorkEnvironment.clearAllConnectionInfo();
    }

    @Override
    public void updateLoginData(LoginData login) {
        this.mWorkEnvironment.updateLoginData(login);
    }

    @Override
    public void updateLoginResponseData(LoginResponseData login) {
        this.mWorkEnvironment.updateLoginResponseData(login);
    }

    @Override
    public void setLoginSuccess(boolean isLoginSuccess) {
        this.mWorkEnvironment.setLoginSuccess(isLoginSuccess);
    }

    @Override
    public WebApiErrorInterpreter generateWebApiErrorInterpreter(ApiRequest apiRequest) {
        // The wrapped environment builds the interpreter for the given request; the proxy neither
        // inspects nor replaces it.
        return this.mWorkEnvironment.generateWebApiErrorInterpreter(apiRequest);
    }

    @Override
    public <ResultVo extends BasicResponseVo> ResultVo doRequest(ApiRequestCall<ResultVo> apiRequestCall,
        ProgressObserver observer) throws NoApiException, IOException {

        // NoApiException and IOException from the wrapped environment propagate as thrown. The
        // progress observer is handed over as is, so progress callbacks come from the wrapped
        // implementation.
        return this.mWorkEnvironment.doRequest(apiRequestCall, observer);
    }

    @Override
    public String computeUrl(ApiRequestCall call, String api) {
        return this.mWorkEnvironment.computeUrl(call, api);
    }

    @Override
    public String computeUrl(ApiRequestCall call, String api, boolean isLaunch) {
        return this.mWorkEnvironment.computeUrl(call, api, isLaunch);
    }

    @Override
    public String computeUrl(ApiRequestCall call, String api, boolean isLaunch, boolean forceSyno) {
        // Each computeUrl overload forwards to the overload with the same parameters, so the
        // wrapped environment, not the proxy, supplies defaults for the omitted isLaunch and
        // forceSyno flags.
        return this.mWorkEnvironment.computeUrl(call, api, isLaunch, forceSyno);
    }

    /**
     * Handle after generated request and before execution.
     */
    @Override
    public <ResultVo> void onAfterPrepareRequest(ApiRequestCall<ResultVo> apiRequestCall) {
        // Runs the wrapped environment's hook on the same call object, so any change the hook
        // makes to the call is what later executes.
        this.mWorkEnvironment.onAfterPrepareRequest(apiRequestCall);
    }

    @Override
    public AbstractWork generateFetchWebApiWork() {
        // Each generate method returns whatever work the wrapped environment builds, unchanged.
        return this.mWorkEnvironment.generateFetchWebApiWork();
    }

    @Override
    public LoginData generateReLoginData() {
        return this.mWorkEnvironment.generateReLoginData();
    }

    @Override
    public AbstractWork generateLoginWork(LoginData loginData) {
        return this.mWorkEnvironment.generateLoginWork(loginData);
    }

    @Override
    public AbstractWork generateLogoutWork() {
        return this.mWorkEnvironment.generateLogoutWork();
    }

    @Override
    public boolean hasValidEncryptionCipherData() {
        // The validity check and the getter both reach the wrapped environment, so a check
        // followed by a get reads the same stored cipher data unless another caller sets it in
        // between.
        return this.mWorkEnvironment.hasValidEncryptionCipherData();
    }

    @Override
    public EncryptionCipherData getEncryptionCipherData() {
        return this.mWorkEnvironment.getEncryptionCipherData();
    }

    @Override
    public void setEncryptionCipherData(EncryptionCipherData data) {
        this.mWorkEnvironment.setEncryptionCipherData(data);
    }
}
