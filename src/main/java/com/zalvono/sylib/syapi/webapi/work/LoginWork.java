/*
 * Performs a login request carrying an encryption cipher and records both the login data and the
 * server's answer in the shared WorkEnvironment. Preparing the call stores the login data first,
 * then builds an auth request whose app name comes from the host app's manifest metadata, attaches
 * the cipher and sets the login parameters with the package name given to the constructor. After a
 * response it wraps it in LoginResponseData and stores that in the environment too.
 * setSystemFacade only takes effect if called before the call is prepared.
 */
package com.zalvono.sylib.syapi.webapi.work;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.data.LoginResponseData;
import com.zalvono.sylib.syapi.webapi.misc.SystemFacade;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.request.ApiAuth;
import com.zalvono.sylib.syapi.webapi.vos.response.LoginResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

/**
 * Make a http login request and automatically sets the response parameters to {@link WorkEnvironment}.
 */
public class LoginWork<Result> extends AbstractApiRequestWork<Result, LoginResponseVo> {
    private static final String METADATA__SYNO_APP_NAME = "synoAppName";
    private static final String DEFAULT__SYNO_APP_NAME = "Synology App";

    /**
     * Optional; stays null unless setSystemFacade is called, and then the request is left without
     * one.
     */
    private SystemFacade mSystemFacade;

    private String mPackageName;
    private EncryptionCipherData mCipherData;
    private LoginData mLoginData;

    public LoginWork(WorkEnvironment workEnvironment,
                     String packageName,
                     EncryptionCipherData cipherData,
                     LoginData loginData) {
        super(workEnvironment);
        mPackageName = packageName;
        mCipherData = cipherData;
        mLoginData = loginData;
    }

    public final void setSystemFacade(SystemFacade systemFacade) {
        mSystemFacade = systemFacade;
    }

    @Override
    protected boolean dependsOnLogin() {
        return false;
    }

    /**
     * {@inheritDoc}
     * <br>
     * This method also saves data for later use and put it to {@link WorkEnvironment}.
     */
    @Override
    protected ApiRequestCall<LoginResponseVo> onPrepareRequestCall() {
        // Save login data in WorkEnvironment
        WorkEnvironment workEnvironment = getWorkEnvironment();
        // Stored at prepare time, before any response, so the environment holds this login data
        // even if the login later fails.
        workEnvironment.updateLoginData(mLoginData);

        // Make request
        ApiAuth request = new ApiAuth();
        if (mSystemFacade != null) {
            request.setSystemFacade(mSystemFacade);
        }

        Context context = workEnvironment.getContext();
        PackageManager pm = context.getPackageManager();
        // This is the running app's own package from the Context, used only to read metadata; the
        // login request itself is sent with mPackageName.
        String packageName = context.getPackageName();

        // App name resolution: the constant stays if the package lookup throws; with no metadata
        // bundle the package name is used; with metadata but no synoAppName key, getString falls
        // back to the package name too. For example, an app whose manifest lacks the key gets its
        // own package name.
        String appName = DEFAULT__SYNO_APP_NAME;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appName = applicationInfo.metaData != null
                    ? applicationInfo.metaData.getString(METADATA__SYNO_APP_NAME, packageName)
                    : packageName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup is only logged, and the default name is kept.
            e.printStackTrace();
        }

        request.putEncryptionCipher(mCipherData);

        return request.setAsLogin(mPackageName, appName, mLoginData);
    }

    @Override
    protected void onHandleResponse(LoginResponseVo responseVo) {
        // The base handling runs first, then the response is copied into the environment for later
        // works to read.
        super.onHandleResponse(responseVo);

        // Save response data in WorkEnvironment
        LoginResponseData loginResponseData = new LoginResponseData(responseVo);
        WorkEnvironment workEnvironment = getWorkEnvironment();
        workEnvironment.updateLoginResponseData(loginResponseData);
    }
}
