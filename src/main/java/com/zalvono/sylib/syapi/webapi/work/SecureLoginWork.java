/*
 * Logs in with encryption in three phases: make sure the auth API is known, fetch encryption info,
 * then run a LoginWork with that cipher. Phase 0 fetches the web API list through the environment
 * only when SYNO.API.Auth is not yet registered with the API manager. Unlike SecureApiRequestWork,
 * phase 1 always requests new cipher data and does not store it in the environment. Phase 2 runs
 * only if cipher data was obtained, and the login's success and exception are copied onto this
 * work.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.data.LoginData;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

public class SecureLoginWork<Result> extends AbstractSequentialWork<Result> {
    private static final int PHASE_FETCH_WEB_API = 0;
    private static final int PHASE_ENCRYPT_INFO = 1;
    private static final int PHASE_LOGIN = 2;

    private String mPackageName;
    private EncryptionCipherData mEncryptionCipherData;
    private LoginData mLoginData;

    public SecureLoginWork(WorkEnvironment workEnvironment,
                           String packageName,
                           LoginData loginData) {
        super(workEnvironment);
        mPackageName = packageName;
        mLoginData = loginData;
    }

    @Override
    protected AbstractWork onPrepareRequestWork(int mWorkIndex, AbstractWork work) {
        AbstractWork newWork = null;
        WorkEnvironment workEnvironment = getWorkEnvironment();

        switch (mWorkIndex) {
            case PHASE_FETCH_WEB_API:
                // Fetch the API info unless SYNO.API.Auth is already known
                boolean isNeedWork = true;
                // A non-null lookup means the auth API is already known, so phase 0 runs a
                // DummyWork instead of a fetch.
                if (workEnvironment.getApiManager().retrieve("SYNO.API.Auth") != null) {
                    isNeedWork = false;
                }
                if (isNeedWork) {
                    newWork = workEnvironment.generateFetchWebApiWork();
                } else {
                    newWork = new DummyWork<>(workEnvironment);
                }
                break;

            case PHASE_ENCRYPT_INFO:
                newWork = new EncryptionGetInfoWork<>(workEnvironment);
                break;

            case PHASE_LOGIN:
                if (mEncryptionCipherData != null) {
                    newWork = new LoginWork<>(workEnvironment, mPackageName,
                            mEncryptionCipherData, mLoginData);
                } else {
                    // No cipher means no login attempt; phase 2 then copies nothing, since its
                    // done handler only reads a LoginWork.
                    newWork = new DummyWork<>(workEnvironment);
                }
                break;
        }

        return newWork;
    }

    @Override
    protected boolean onDoneRequestWork(int mWorkIndex, AbstractWork work) {
        boolean isSuccessful = true;

        switch (mWorkIndex) {
            case PHASE_FETCH_WEB_API:
                // Success is checked only for a WebApiFetchWork; any other work, such as the
                // DummyWork, leaves the phase successful.
                if (work instanceof WebApiFetchWork){
                    isSuccessful = work.isSuccess();
                }
                break;
            case PHASE_ENCRYPT_INFO:
                // The cast holds because phase 1 always prepares an EncryptionGetInfoWork.
                EncryptionGetInfoWork getInfoWork = (EncryptionGetInfoWork)work;
                mEncryptionCipherData = getInfoWork.getCipherData();
                if(getInfoWork.isWithException()){
                    setException(getInfoWork.getException());
                    isSuccessful = false;
                }
                break;

            case PHASE_LOGIN:
                if (work instanceof LoginWork) {
                    LoginWork loginWork = (LoginWork) work;
                    // A failed login does not mark the phase unsuccessful; it shows only through
                    // this work's success flag and exception.
                    setSuccess(loginWork.isSuccess());
                    if (loginWork.isWithException()) {
                        setException(loginWork.getException());
                    }
                }
                break;

            default:
                isSuccessful = super.onDoneRequestWork(mWorkIndex, work);
                break;
        }

        return isSuccessful;
    }

    @Override
    protected int getWorkCount() {
        // Indexes 0 to 2: PHASE_FETCH_WEB_API, PHASE_ENCRYPT_INFO, PHASE_LOGIN.
        return 3;
    }
}
