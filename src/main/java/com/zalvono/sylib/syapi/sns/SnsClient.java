/*
 * Declares what a platform client must supply to the SNS flow: the app version, the highest
 * supported personal-notification mobile API version, the registration id, the service provider
 * constant, and the transport for both SNS register calls and web API calls. Its only concrete
 * logic builds the device description from Android Build values.
 */
package com.zalvono.sylib.syapi.sns;

import android.os.Build;

import com.zalvono.sylib.syapi.sns.request.SnsRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;

import java.io.IOException;

public abstract class SnsClient {
    // For SAS
    protected boolean isSasSupportMultiUser() {
        // Multi-user support is read from the API version: 2 or above gives true, and 1 gives
        // false.
        return getApiPersonalNotificationMobileMaxVersion() >= 2;
    }

    /**
     * Generate pair client information
     */
    public SnsDeviceInfo generateSnsPairClient() {
        // Name and model both receive Build.MODEL, and the OS version is the Android release
        // string.
        SnsDeviceInfo info = new SnsDeviceInfo(Build.MODEL, getAppVersion(), Build.VERSION.RELEASE);
        info.setModel(Build.MODEL);
        return info;
    }

    protected abstract String getAppVersion();

    protected abstract int getApiPersonalNotificationMobileMaxVersion();

    public abstract <RequestParamsType extends SnsRequest, ResponseType extends SnsResponseVo>
             ResponseType doSnsRequest(String site, SnsRequestCall<RequestParamsType, ResponseType> request);

    public abstract <ResultVo extends BasicResponseVo> ResultVo doWebApiRequest(ApiRequestCall<ResultVo> requestCall)
            throws NoApiException, IOException;

    protected abstract String getRegistrationId();

    @ServiceProvider
    protected abstract int getServiceProvider();
}
