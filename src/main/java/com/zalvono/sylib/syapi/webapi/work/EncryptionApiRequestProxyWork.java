/*
 * Wraps an existing API request work so its request goes out with an encryption cipher attached,
 * while stage events, progress, results and exceptions still come from the wrapped work. The proxy
 * builds the call through its superclass, puts the cipher on that call's request and stores the
 * same call back on the wrapped work, so both works refer to one call object. An exception
 * recorded on the proxy itself is reported ahead of the wrapped work's.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.data.EncryptionCipherData;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.work.data.WorkStageEvent;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;
import com.zalvono.sylib.syapi.webapi.work.handler.WorkStatusHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Proxies an API request work and puts the given encryption cipher into its request.
 */
public class EncryptionApiRequestProxyWork<Result> extends AbstractApiRequestProxyWork<Result> {

    /**
     * The wrapped work; every delegating method below reads it through getBaseWork.
     */
    private AbstractApiRequestWork mAbstractApiRequestWork;
    private EncryptionCipherData mEncryptionCipherData;

    public EncryptionApiRequestProxyWork(WorkEnvironment workEnvironment, AbstractApiRequestWork work,
                                         EncryptionCipherData encryptionCipherData) {
        super(workEnvironment);
        mAbstractApiRequestWork = work;
        mEncryptionCipherData = encryptionCipherData;
    }

    @Override
    protected AbstractApiRequestWork getBaseWork() {
        return mAbstractApiRequestWork;
    }

    /**
     * The stage-event stream and its observer are both taken from the wrapped work, so the proxy
     * keeps no stream of its own.
     */
    @Override
    public Observable<WorkStageEvent<Result>> getObservableWorkStageEvent() {
        return getBaseWork().getObservableWorkStageEvent();
    }

    @Override
    public Observer<WorkStageEvent<Result>> getObserverWorkStageEvent() {
        return getBaseWork().getObserverWorkStageEvent();
    }

    @Override
    protected Observable<Long> getObservableProgress() {
        return getBaseWork().getObservableProgress();
    }

    @Override
    protected ApiRequestCall onPrepareRequestCall() {
        ApiRequestCall requestCall = super.onPrepareRequestCall();
        // The cipher is added to the very call object that setRequestCall then stores on the
        // wrapped work, so the wrapped work holds the encrypted request.
        requestCall.getRequest().putEncryptionCipher(mEncryptionCipherData);
        getBaseWork().setRequestCall(requestCall);
        return requestCall;
    }

    @Override
    protected void onSetResult(WorkStatusHandler<Result> handler) {
        getBaseWork().onSetResult(handler);
    }

    /**
     * Reports this work's own exception if there is one, otherwise lets the base work report its exception.
     */
    @Override
    protected void onSetException(WorkStatusHandler<Result> handler) {
        if (isWithException()) {
            handler.setException(getException());
        }else{
            getBaseWork().onSetException(handler);
        }
    }
}
