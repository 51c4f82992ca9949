/*
 * Builds the requests for pairing a mobile device with the personal notification service and for
 * later stat, update, pull and unpair calls. Each setAs method picks the method, adds its
 * parameters through putParam and returns a typed call bound to this request. Every call sends the
 * package and target id from an SnsPairInstance. Pair and update also send the device's name, app
 * version and OS version. Pair, stat and unpair use version 2 when the server supports it.
 */
package com.zalvono.sylib.syapi.webapi.request;

import com.zalvono.sylib.syapi.sns.SnsDeviceInfo;
import com.zalvono.sylib.syapi.sns.SnsPairInstance;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobilePairVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobileStatVo;

public class ApiPersonalNotificationMobile extends ApiRequest {

    /**
     * Passed to the base constructor as the API name, which retrieveVersion later uses to look up
     * the server's Api record.
     */
    public static final String API_NAME = "SYNO.Personal.Notification.Mobile";

    private static final String METHOD_NAME_PAIR = "pair";
    private static final String METHOD_NAME_PULL = "pull";
    private static final String METHOD_NAME_UPDATE = "update";
    private static final String METHOD_NAME_UNPAIR = "unpair";

    /**
     * Sent by every method through addParamsForPairInstance.
     */
    private static final String PARAM_KEY__PACKAGE = "package";
    private static final String PARAM_KEY__TARGET_ID = "target_id";

    private static final String METHOD_NAME_STAT = "stat";
    /**
     * Sent only by pair and update, through addParamsForPairClient.
     */
    private static final String PARAM_KEY__NAME = "name";
    private static final String PARAM_KEY__APP_VERSION = "app_version";
    private static final String PARAM_KEY__OS_VERSION = "os_version";
    /**
     * Sent only when the caller asks for multi-user, and then always with the value true.
     */
    private static final String PARAM_KEY__MULTI_USER = "allow_multiuser";

    public ApiPersonalNotificationMobile() {
        super(API_NAME);
    }

    public ApiRequestCall<PersonalNotificationMobilePairVo> setAsPair(
            SnsPairInstance snsPairInstance,
            SnsDeviceInfo info, boolean isMultiuser) {

        setApiMethod(Method.PAIR);
        // Clamps the version to the server's range: a maximum of 3 gives 2, and a maximum of 1
        // gives 1.
        setVersionComputer(new VersionComputer() {
            @Override
            public int computeVersion(Api api) {
                return api.getMaxVersion() >= 2 ? 2 : 1;
            }
        });
        addParamsForPairInstance(snsPairInstance);
        addParamsForPairClient(info);
        // When isMultiuser is false the allow_multiuser key is left out entirely rather than sent
        // as false.
        if (isMultiuser) {
            addParamsForMultiUser();
        }
        return generateCall(PersonalNotificationMobilePairVo.class);
    }

    public ApiRequestCall<PersonalNotificationMobileStatVo> setAsStat(SnsPairInstance
                                                                              snsPairInstance) {
        setApiMethod(Method.STAT);
        setVersionComputer(new VersionComputer() {
            @Override
            public int computeVersion(Api api) {
                return api.getMaxVersion() >= 2 ? 2 : 1;
            }
        });
        addParamsForPairInstance(snsPairInstance);
        return generateCall(PersonalNotificationMobileStatVo.class);
    }

    public ApiRequestCall<BasicResponseVo> setAsUpdate(SnsPairInstance snsPairInstance,
                                                       SnsDeviceInfo info) {
        // Unlike pair, stat and unpair, update and pull set no version computer here.
        setApiMethod(Method.UPDATE);
        addParamsForPairInstance(snsPairInstance);
        addParamsForPairClient(info);
        return generateCall(BasicResponseVo.class);
    }

    public ApiRequestCall<BasicResponseVo> setAsPull(
            SnsPairInstance snsPairInstance) {
        setApiMethod(Method.PULL);
        addParamsForPairInstance(snsPairInstance);
        return generateCall(BasicResponseVo.class);
    }

    public ApiRequestCall<BasicResponseVo> setAsUnPair(SnsPairInstance snsPairInstance, boolean isMultiuser){
        setApiMethod(Method.UNPAIR);
        setVersionComputer(new VersionComputer() {
            @Override
            public int computeVersion(Api api) {
                return api.getMaxVersion() >= 2 ? 2 : 1;
            }
        });
        addParamsForPairInstance(snsPairInstance);
        if (isMultiuser) {
            addParamsForMultiUser();
        }
        return generateCall(BasicResponseVo.class);
    }

    /**
     * A null snsPairInstance throws NullPointerException at the first getter.
     */
    private void addParamsForPairInstance(
            SnsPairInstance snsPairInstance) {
        putParam(PARAM_KEY__PACKAGE, snsPairInstance.getPackageName());
        putParam(PARAM_KEY__TARGET_ID, snsPairInstance.getTargetId());
    }

    private void addParamsForPairClient(SnsDeviceInfo info) {
        putParam(PARAM_KEY__NAME, info.getName());
        putParam(PARAM_KEY__APP_VERSION, info.getAppVersion());
        putParam(PARAM_KEY__OS_VERSION, info.getOsVersion());
    }

    private void addParamsForMultiUser() { putParam(PARAM_KEY__MULTI_USER,true); }

    /**
     * Maps each call type to the method string it carries; toString returns that string, so PAIR
     * gives "pair".
     */
    private enum Method implements AbstractApiRequest.Method {

        PAIR(METHOD_NAME_PAIR),
        PULL(METHOD_NAME_PULL),
        STAT(METHOD_NAME_STAT),
        UPDATE(METHOD_NAME_UPDATE),
        UNPAIR(METHOD_NAME_UNPAIR);

        Method(String method) {
            value = method;
        }

        @Override
        public String toString() {
            return value;
        }

        private String value;
    }
}
