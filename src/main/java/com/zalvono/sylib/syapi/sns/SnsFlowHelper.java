/*
 * Runs the flow that pairs this app with a DS for personal notifications, and a subclass-supplied
 * SnsClient makes every network call. The site, token, registration id (stored as uuid) and a
 * short-lived target id are cached in private SharedPreferences. The DS id and account id from the
 * last pair or stat reply live only in fields. Pairing first asks the web API whether the device
 * is paired. If it is not, the flow takes a target id from the cache or registers with the SNS
 * site for one, then pairs through the web API. Each unpair path clears the cached DS data
 * afterwards, even when the request throws.
 */
package com.zalvono.sylib.syapi.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.syapi.sns.request.SnsRegisterRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall;
import com.zalvono.sylib.syapi.sns.response.SnsPairResponseVo;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.request.ApiPersonalNotificationMobile;
import com.zalvono.sylib.syapi.webapi.request.ApiPersonalNotificationToken;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobilePairVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobileStatVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationTokenGetResponseVo;

import java.io.IOException;

public abstract class SnsFlowHelper {
    /**
     * Outcome of requestToPair, where isPaired is true for both AlreadyPaired and PairSuccess.
     */
    public enum PairResult {
        AlreadyPaired(true), PairSuccess(true), PairFailed(false);

        public final boolean isPaired;

        PairResult(boolean paired) {
            isPaired = paired;
        }
    }

    private static final String TAG = SnsFlowHelper.class.getSimpleName();

    // SNS data
    private static final String PREF__PAIR_INFO = "pref_pair_info";
    /**
     * Keys in the pref_pair_info preferences: setTokenInfo writes site and token together,
     * setTargetId writes the target id with its expiry, and getUUID writes uuid.
     */
    private static final String ARG__SNS_SITE = "sns_site";
    private static final String ARG__DS_TOKEN = "ds_token";
    private static final String ARG__UUID = "uuid";
    private static final String ARG__TARGET_ID = "target_id";
    private static final String ARG__TARGET_ID_EXPIRE_TIME = "target_id_expire_time";
    /**
     * getTargetId treats a cached -1 the same as an empty cache and fetches a new id.
     */
    private static final int TARGET_ID_NONE = -1;
    /**
     * A fetched target id is trusted for 30,000 ms. If it is stored at time t, it is returned
     * until t + 30,000 and cleared on the first read after that.
     */
    private static final int TARGET_ID_VALIDITY_PERIOD = 30 * 1000;   // 30s

    protected final SharedPreferences getSnsPreferences() {
        return mContext.getSharedPreferences(PREF__PAIR_INFO, Context.MODE_PRIVATE);
    }

    //{ Context, globals for SNS
    private Context mContext;
    private String mPackage;

    /**
     * Called on every getSnsClient use. A null return makes the calling step fail with
     * NoSnsClient.
     */
    protected abstract SnsClient generateSnsClient();
    //}

    public SnsFlowHelper(Context context, String snsPackage) {
        mContext = context;
        mPackage = snsPackage;
    }

    //{ Private variables
    private String mDsId;
    private String mDsAccountId;
    //}

    //{ Private properties
    protected String getSnsSite() throws SnsException {
        SharedPreferences pref = getSnsPreferences();
        // If the site was never cached, a token request runs first, and a failure there throws
        // NoToken. If an override of setTokenInfo does not store the key, the empty default is
        // returned.
        if (!pref.contains(ARG__SNS_SITE))
            requestTokenInfoGet();

        return pref.getString(ARG__SNS_SITE, "");
    }

    protected String getToken() throws SnsException {
        SharedPreferences pref = getSnsPreferences();
        // One token request stores both site and token, so after either getter triggers it, the
        // other getter is served from preferences.
        if (!pref.contains(ARG__DS_TOKEN))
            requestTokenInfoGet();

        return pref.getString(ARG__DS_TOKEN, "");
    }
    //}

    private Long getTargetId() throws SnsException {
        Long targetId = getCacheTargetId();

        // A null cache (missing or expired) or a cached -1 triggers a fresh token fetch and an SNS
        // pair registration. If that reply is not successful, the result stays null and NoTargetId
        // is thrown.
        if ((targetId == null) || (targetId == TARGET_ID_NONE))
            targetId = requestToGetTargetId();

        if (targetId == null)
            throw SnsException.generateInstance_NoTargetId();

        return targetId;
    }

    protected Long getCacheTargetId() {
        SharedPreferences pref = getSnsPreferences();
        if (pref.contains(ARG__TARGET_ID)) {
            // A missing expiry reads as 0 and counts as expired. The expired entry is removed, so
            // the next call finds nothing cached.
            if (pref.getLong(ARG__TARGET_ID_EXPIRE_TIME, 0) > System.currentTimeMillis()) {
                return pref.getLong(ARG__TARGET_ID, TARGET_ID_NONE);
            } else
                clearTargetId();
        }
        return null;
    }

    protected String getDsId() {
        return mDsId;
    }

    protected String getDsAccountId() {
        return mDsAccountId;
    }

    private SnsClient getSnsClient() throws SnsException {
        SnsClient client = generateSnsClient();
        if (client == null)
            throw SnsException.generateInstance_NoSnsClient();

        return client;
    }

    ////////////////////////////////////////////////////////////

    //{ Internally SNS flow
    private boolean internallyRequestPair() throws SnsException {
        // getTargetId may itself fetch a token and register with the SNS site before this web pair
        // call runs.
        PersonalNotificationMobilePairVo result = requestToPair(getTargetId());
        if (!result.isSuccess())
            throw SnsException.generateInstance_ErrorInResult();

        return result.isSuccess();
    }

    private boolean internallyRequestUpdate() throws SnsException {
        SnsRequestCall<SnsRegisterRequest, SnsResponseVo> update = generateUpdate();
        // Sends to the cached site and returns the reply's success flag, without throwing on an
        // unsuccessful reply.
        SnsResponseVo result = doSnsRequest(getSnsSite(), update);
        return result.isSuccess();
    }

    private boolean internallyRequestUnPairAccount() throws SnsException {
        BasicResponseVo result = doWebApiRequest(generateUnPairAccount());
        if ((result == null) || (!result.isSuccess())) {
            throw SnsException.generateInstance_ErrorInResult();
        }
        return result.isSuccess();
    }

    private boolean internallyRequestUnPairDS() throws SnsException {
        // Reading the token here fetches one first if none is cached.
        SnsResponseVo result = doSnsRequest(getSnsSite(), generateUnPairDS(getToken()));
        if (!result.isSuccess())
            throw SnsException.generateInstance_ErrorInResult();

        return result.isSuccess();
    }

    private boolean internallyRequestUnPairAll() {
        // A failure of the SNS call is logged and not rethrown, so this method returns true
        // whatever the outcome.
        try {
            doSnsRequest(getSnsSite(), generateUnPairAll());
        } catch (SnsException e) {
            Log.e(TAG, "internallyRequestUnPairAll() failed: ", e);
        }

        return true;
    }
    //}

    private boolean requestQueryPairStat() throws SnsException {
        // Building the stat request needs a target id, so this may first fetch a token and
        // register for one. A null reply counts as not paired and leaves the DS fields unchanged.
        PersonalNotificationMobileStatVo result = doWebApiRequest(
                new ApiPersonalNotificationMobile().setAsStat(generateSnsPairInstance()));

        if (result == null)
            return false;

        setSasPairInfo(result.getDsId(), result.getDsAccountId());
        return result.isPaired();
    }

    ////////////////////////////////////////////////////////////

    //{ Public flow helpers

    /**
     * Check if pair with DS.
     * If not yet paired, ask pair with DS.
     */
    public PairResult requestToPair() throws SnsException {
        // An already paired device skips the pair call, and requestQueryPairStat has by then
        // filled in the DS id and account id.
        if (requestQueryPairStat())
            return PairResult.AlreadyPaired;

        return (internallyRequestPair()) ? PairResult.PairSuccess : PairResult.PairFailed;
    }

    public boolean requestToUpdate() throws SnsException {
        return internallyRequestUpdate();
    }

    public final boolean requestToUnPairAccount() throws SnsException {
        return requestToUnPairAccount(false);
    }

    public boolean requestToUnPairAccount(boolean forceClear) throws SnsException {
        boolean success = false;
        // Cleanup runs in finally, so it also happens when the request throws. In that case
        // success is still false, so the target id is dropped only when forceClear is set.
        try {
            success = internallyRequestUnPairAccount();

        } finally {
            clearDataAfterUnPair(success, forceClear);
        }

        return success;
    }

    public final boolean requestToUnPairDS() throws SnsException {
        return requestToUnPairDS(false);
    }

    public boolean requestToUnPairDS(boolean isForceClear) throws SnsException {
        boolean success = false;
        try {
            success = internallyRequestUnPairDS();
        } finally {
            clearDataAfterUnPair(success, isForceClear);
        }

        return success;
    }

    private void clearDataAfterUnPair(boolean isUnPairDSSuccess, boolean isForceClear) {
        // Site and token are removed every time. The target id is removed only when the unpair
        // worked or clearing was forced, and a subclass can block that through
        // isToClearTargetIdWhenUnPair.
        if ((isUnPairDSSuccess || isForceClear) && isToClearTargetIdWhenUnPair())
            clearTargetId();

        clearDsInfo();
    }

    public final boolean requestToUnPairAll() {
        return requestToUnPairAll(false);
    }

    public boolean requestToUnPairAll(boolean isForceClear) {
        // internallyRequestUnPairAll returns true even when its SNS call fails, so this method
        // clears the target id on every call, whatever isForceClear is.
        boolean success = internallyRequestUnPairAll();
        if (success || isForceClear)
            clearTargetId();
        clearDsInfo();
        return success;
    }

    private void clearDsInfo() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // later reads in the same process already see the removal.
        getSnsPreferences().edit()
                .remove(ARG__SNS_SITE)
                .remove(ARG__DS_TOKEN)
                .apply();
    }

    private void clearTargetId() {
        getSnsPreferences().edit()
                .remove(ARG__TARGET_ID)
                .remove(ARG__TARGET_ID_EXPIRE_TIME)
                .apply();
    }
    //}

    ////////////////////////////////////////////////////////////


    //{ Private methods
    ////////////////////////////////////////////////////////////
    // Local getter methods
    ////////////////////////////////////////////////////////////
    private Long requestToGetTargetId() throws SnsException {

        // Each call fetches a fresh token, even when one is cached, and sends the register request
        // to the site from that reply.
        PersonalNotificationTokenGetResponseVo result = requestTokenInfoGet();

        SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> request = generatePair(result);
        SnsPairResponseVo response = doSnsRequest(result.getSite(), request);

        // Only a successful reply is cached, with the 30 s expiry. Otherwise null is returned, and
        // getTargetId turns that into NoTargetId.
        if (response.isSuccess()) {
            long id = response.getTargetId();
            setTargetId(id);
            return id;
        }

        return null;
    }

    // Override to hook the setting of targetId
    protected void setTargetId(long targetId) {
        // The expiry is an absolute wall-clock time: a value stored at 1,000,000 ms gets an expiry
        // of 1,030,000, which getCacheTargetId compares with System.currentTimeMillis.
        final long expireTime = System.currentTimeMillis() + TARGET_ID_VALIDITY_PERIOD;
        getSnsPreferences().edit()
                .putLong(ARG__TARGET_ID, targetId)
                .putLong(ARG__TARGET_ID_EXPIRE_TIME, expireTime)
                .apply();
    }

    /**
     * Returning false keeps the cached target id through an account or DS unpair, but
     * requestToUnPairAll clears it regardless.
     */
    protected boolean isToClearTargetIdWhenUnPair() {
        return true;
    }

    ////////////////////////////////////////////////////////////
    // Config generate methods
    ////////////////////////////////////////////////////////////
    private ApiRequestCall<PersonalNotificationTokenGetResponseVo> generateTokenGetRequest() {
        return new ApiPersonalNotificationToken().setAsGet();
    }

    private ApiRequestCall<PersonalNotificationMobilePairVo> generateMobilePairRequest(long targetId)
            throws SnsException {
        return new ApiPersonalNotificationMobile().setAsPair(
                new SnsPairInstance(mPackage, targetId),
                generateSnsPairClient(),
                getSnsClient().isSasSupportMultiUser());
    }

    ////////////////////////////////////////////////////////////
    // SharedPreferences methods
    ////////////////////////////////////////////////////////////
    private PersonalNotificationTokenGetResponseVo requestTokenInfoGet() throws SnsException {
        // A null or unsuccessful reply throws NoToken. On success, site and token are stored
        // before the reply is returned to the caller.
        PersonalNotificationTokenGetResponseVo result = doWebApiRequest(generateTokenGetRequest());

        if ((result == null) || (!result.isSuccess()))
            throw SnsException.generateInstance_NoToken();

        setTokenInfo(result);
        return result;
    }

    // Override to hook the setting of PersonalNotificationTokenGetResponseVo
    protected void setTokenInfo(PersonalNotificationTokenGetResponseVo result) {
        // If an override skips storing these keys, getSnsSite and getToken return empty strings,
        // and doSnsRequest then fails with NoToken.
        getSnsPreferences().edit()
                .putString(ARG__SNS_SITE, result.getSite())
                .putString(ARG__DS_TOKEN, result.getToken())
                .apply();
    }

    ////////////////////////////////////////////////////////////
    // Internal WebAPI methods
    ////////////////////////////////////////////////////////////
    private PersonalNotificationMobilePairVo requestToPair(long targetId) throws SnsException {
        PersonalNotificationMobilePairVo result = doWebApiRequest(generateMobilePairRequest(targetId));
        // A null or unsuccessful result becomes ErrorInResult, as with the other results.
        if ((result == null) || (!result.isSuccess()))
            throw SnsException.generateInstance_ErrorInResult();

        // The DS id and account id from the pair reply replace whatever the last stat query
        // stored.
        setSasPairInfo(result.getDsId(), result.getDsAccountId());
        return result;
    }

    private void setSasPairInfo(String dsId, String dsAccountId) {
        mDsId = dsId;
        mDsAccountId = dsAccountId;
    }


    ////////////////////////////////////////////////////////////
    // WebAPI info generate methods
    ////////////////////////////////////////////////////////////
    public SnsPairInstance generateSnsPairInstance() throws SnsException {
        // Getting the target id can trigger both web and SNS requests, so this can throw
        // NoTargetId, NoToken or ErrorInDoWebApi.
        Long targetId = getTargetId();
        return new SnsPairInstance(mPackage, targetId);
    }

    private SnsDeviceInfo generateSnsPairClient() throws SnsException {
        return getSnsClient().generateSnsPairClient();
    }

    ////////////////////////////////////////////////////////////
    // SNS info generate methods
    ////////////////////////////////////////////////////////////
    private String getUUID() throws SnsException {
        SharedPreferences pref = getSnsPreferences();
        // The registration id is saved as uuid only once it is non-empty. An empty id is not
        // cached, so this call returns an empty string and the next call asks the client again.
        if (!pref.contains(ARG__UUID)) {
            String id = getSnsClient().getRegistrationId();
            if (!TextUtils.isEmpty(id))
                pref.edit().putString(ARG__UUID, id).apply();
        }

        return pref.getString(ARG__UUID, "");
    }

    public String getRegistrationId() throws SnsException {
        return getSnsClient().getRegistrationId();
    }

    @ServiceProvider
    private int getServiceProvider() throws SnsException {
        return getSnsClient().getServiceProvider();
    }

    ////////////////////////////////////////////////////////////
    // Default helper methods
    ////////////////////////////////////////////////////////////
    private <ResultVo extends BasicResponseVo> ResultVo doWebApiRequest(ApiRequestCall<ResultVo> request)
            throws SnsException {
        try {
            // Only NoApiException and IOException are wrapped as ErrorInDoWebApi with their cause,
            // and unchecked exceptions from the client pass through as they are.
            return getSnsClient().doWebApiRequest(request);
        } catch (NoApiException | IOException e) {
            Log.e(TAG, "doWebApiRequest() failed: ", e);
            e.printStackTrace();
            throw SnsException.generateInstance_ErrorInDoWebApi(e);
        }
    }

    ////////////////////////////////////////////////////////////
    // SNS request
    ////////////////////////////////////////////////////////////
    private static final String PATH_REGISTER = "register.php";

    private <RequestParamsType extends SnsRequest, ResponseType extends SnsResponseVo>
    ResponseType doSnsRequest(String site, SnsRequestCall<RequestParamsType, ResponseType> request)
            throws SnsException {
        // An empty site means no token info is available, so NoToken is thrown before any network
        // call.
        if (TextUtils.isEmpty(site))
            throw SnsException.generateInstance_NoToken();

        // Exactly one slash joins site and path: both "host/api" and "host/api/" become
        // "host/api/register.php".
        String url = site + (site.endsWith("/") ? "" : "/") + PATH_REGISTER;
        return getSnsClient().doSnsRequest(url, request);
    }

    private SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> generatePair(
      PersonalNotificationTokenGetResponseVo tokenGetVo)
            throws SnsException {
        // The pair registration carries the cached uuid, the device description, the current
        // registration id, SDK info for the client's service provider, and the data from the token
        // reply.
        String uuid = getUUID();
        SnsRegisterRequest registerRequest = new SnsRegisterRequest();
        SnsDeviceInfo device = generateSnsPairClient();
        SnsRegisterRequest.SdkInfo sdk = SnsRegisterRequest.SdkInfo.getInstance(getServiceProvider());
        return registerRequest.setAsPair(tokenGetVo, mPackage, uuid, device, getRegistrationId(), sdk);
    }

    private ApiRequestCall<BasicResponseVo> generateUnPairAccount() throws SnsException {
        // Unpairing the account needs a target id, so this may register for one first.
        return new ApiPersonalNotificationMobile().setAsUnPair(
                generateSnsPairInstance(), getSnsClient().isSasSupportMultiUser());
    }

    private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPairDS(String dsToken)
            throws SnsException {
        String uuid = getUUID();
        return new SnsRegisterRequest().setAsUnPair(dsToken, mPackage, uuid);
    }

    private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPairAll() throws SnsException {
        String uuid = getUUID();
        return new SnsRegisterRequest().setAsUnPairAll(mPackage, uuid);
    }

    private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUpdate() throws SnsException {
        // Carries the same fields as generatePair except the token reply.
        String uuid = getUUID();
        SnsRegisterRequest registerRequest = new SnsRegisterRequest();
        SnsDeviceInfo device = generateSnsPairClient();
        SnsRegisterRequest.SdkInfo sdk = SnsRegisterRequest.SdkInfo.getInstance(getServiceProvider());
        return registerRequest.setAsUpdate(mPackage, uuid, device, getRegistrationId(), sdk);
    }
    //}
}
