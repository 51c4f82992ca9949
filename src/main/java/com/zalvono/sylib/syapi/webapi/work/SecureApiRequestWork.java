/*
 * Sends an API request work encrypted, in two phases: first make sure cipher data is available,
 * then run the original work through an EncryptionApiRequestProxyWork carrying that cipher. A
 * valid cipher cached in the WorkEnvironment is reused; otherwise one is fetched and written back
 * to the environment. If no cipher is obtained, the second phase runs a DummyWork and the original
 * work is not sent. Results and exceptions come from the proxy when one was created, otherwise
 * from the original work.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

public class SecureApiRequestWork<Result> extends AbstractSequentialWork<Result> {
    /**
     * Set only in phase 1 when cipher data exists; onSetResult and onSetException use it to choose
     * where results come from.
     */
    private EncryptionApiRequestProxyWork mProxyWork = null;
    private AbstractApiRequestWork mApiRequestWork;
    private EncryptionCipherData mEncryptionCipherData;
    private static final int PHASE_ENCRYPT_INFO = 0;
    private static final int PHASE_ORIGINAL_WORK = 1;

    public SecureApiRequestWork(WorkEnvironment workEnvironment, AbstractApiRequestWork requestWork) {
        super(workEnvironment);
        mApiRequestWork = requestWork;
    }

    public AbstractApiRequestWork getOriginalWork() {
        return mApiRequestWork;
    }

    @Override
    protected AbstractWork onPrepareRequestWork(int mWorkIndex, AbstractWork work) {
        AbstractWork newWork = null;
        WorkEnvironment workEnvironment = getWorkEnvironment();

        switch (mWorkIndex) {
            case PHASE_ENCRYPT_INFO:
                // With a valid cached cipher the phase runs a DummyWork and makes no request;
                // onDoneRequestWork then reads the cipher from the environment.
                if (workEnvironment.hasValidEncryptionCipherData()) {
                    newWork = new DummyWork<>(workEnvironment);
                } else {
                    newWork = new EncryptionGetInfoWork<>(workEnvironment);
                }
                break;

            case PHASE_ORIGINAL_WORK:
                // Null here when phase 0 got no cipher data, for example when the fetch failed;
                // the original work is then not sent.
                if (mEncryptionCipherData != null) {
                    mProxyWork = new EncryptionApiRequestProxyWork<>(workEnvironment,
                            mApiRequestWork, mEncryptionCipherData);
                    newWork = mProxyWork;
                } else {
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
            case PHASE_ENCRYPT_INFO:
                // The type of the finished work tells which branch phase 0 took when it was
                // prepared.
                if (work instanceof EncryptionGetInfoWork) {
                    EncryptionGetInfoWork getInfoWork = (EncryptionGetInfoWork) work;
                    mEncryptionCipherData = getInfoWork.getCipherData();
                    if (getInfoWork.isWithException()) {
                        setException(getInfoWork.getException());
                        // A fetch exception becomes this work's exception and marks the phase
                        // unsuccessful to the sequencing base class.
                        isSuccessful = false;
                    }
                    // Written to the environment whether or not the fetch raised an exception.
                    getWorkEnvironment().setEncryptionCipherData(mEncryptionCipherData);
                } else {
                    mEncryptionCipherData = getWorkEnvironment().getEncryptionCipherData();
                }
                break;

            case PHASE_ORIGINAL_WORK:
                // Success and exception follow the phase 1 work, which is the proxy or the
                // DummyWork.
                setSuccess(work.isSuccess());
                if (work.isWithException()) {
                    setException(work.getException());
                }
                break;

            default:
                // Any other index is left to the base class.
                isSuccessful = super.onDoneRequestWork(mWorkIndex, work);
                break;
        }
        return isSuccessful;
    }

    @Override
    protected void onSetResult(WorkStatusHandler<Result> workStatusHandler) {
        if (mProxyWork != null) {
            mProxyWork.onSetResult(workStatusHandler);
        } else {
            mApiRequestWork.onSetResult(workStatusHandler);
        }
    }

    @Override
    protected void onSetException(WorkStatusHandler<Result> workStatusHandler) {
        if (mProxyWork != null) {
            mProxyWork.onSetException(workStatusHandler);
        } else {
            // Without a proxy, this work's exception, such as one from the cipher fetch, is copied
            // onto the original work first so its onSetException can report it.
            mApiRequestWork.setException(getException());
            mApiRequestWork.onSetException(workStatusHandler);
        }
    }

    @Override
    protected int getWorkCount() {
        // Indexes 0 and 1: PHASE_ENCRYPT_INFO, then PHASE_ORIGINAL_WORK.
        return 2;
    }
}
