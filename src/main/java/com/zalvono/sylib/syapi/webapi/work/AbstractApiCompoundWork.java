/*
 * Batches several child request works into one compound request, then hands each entry of the
 * compound result back to the child it belongs to. onPrepareRequestCall asks the subclass for the
 * children, lets each one prepare its request, and sends every non-dummy request in order.
 * internalEntirelyHandledResponse walks the results, skipping dummy children so the indexes stay
 * aligned, and has each child parse and handle its own entry between the pre and post hooks. The
 * child list is shared state rebuilt on every prepare, so response handling depends on the same
 * list and order that built the request.
 */
package com.zalvono.sylib.syapi.webapi.work;

import com.google.gson.JsonElement;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.WebApiErrorException;
import com.zalvono.sylib.syapi.webapi.request.ApiCompound;
import com.zalvono.sylib.syapi.webapi.request.ApiRequest;
import com.zalvono.sylib.syapi.webapi.request.DummyApiRequest;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.CompoundResponseVo;
import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractApiCompoundWork<Result> extends AbstractApiRequestWork<Result, CompoundResponseVo> {
    /**
     * The children of the last prepared call, in request order; results are matched to them by
     * position.
     */
    private List<AbstractApiRequestWork> mWorkList;
    /**
     * Only passed to ApiCompound with the requests; error handling on this side follows
     * isToStopWhenError instead.
     */
    private boolean mStopWhenError = false;

    public AbstractApiCompoundWork(WorkEnvironment workEnvironment) {
        this(workEnvironment, false);
    }

    public AbstractApiCompoundWork(WorkEnvironment workEnvironment, boolean stopWhenFail) {
        super(workEnvironment);
        this.mWorkList = new ArrayList<>();
        this.mStopWhenError = stopWhenFail;
    }

    @Override
    protected void clearResponse() {
        super.clearResponse();
        // Children are cleared along with the parent, so no child keeps a response from an earlier
        // call.
        for (AbstractApiRequestWork work : mWorkList) {
            work.clearResponse();
        }
    }

    @Override
    protected void clearException() {
        super.clearException();
        for (AbstractApiRequestWork work : mWorkList) {
            work.clearException();
        }
    }

    @Override
    protected boolean internalEntirelyHandledResponse(CompoundResponseVo compoundResponseVo) throws WebApiErrorException {
        // Stored before the success check, so the compound response is kept even when the batch
        // failed.
        super.saveResponse(compoundResponseVo);
        if (compoundResponseVo.isSuccess()) {
            List<JsonElement> jsonElements = compoundResponseVo.getResult();
            int jsonElementIndex = 0;
            // i walks the results and jsonElementIndex walks the children; the two drift apart by
            // one for each dummy skipped. Example: with children [A, Dummy, B] and results [rA,
            // rB], i=0 maps rA to A at 0; then i=1 starts at index 1, skips the dummy, and maps rB
            // to B at 2.
            for (int i = 0, n = jsonElements.size();i < n;++i, ++jsonElementIndex) {
                JsonElement jsonElement = jsonElements.get(i);

                // skip works with a DummyApiRequest, they have no response in the compound result
                while (mWorkList.get(jsonElementIndex).getApiRequest() instanceof DummyApiRequest) {
                    ++jsonElementIndex;
                }

                AbstractApiRequestWork workToHandle = mWorkList.get(jsonElementIndex);

                // parse response under work of compound
                BasicResponseVo result = workToHandle.parseResponse(jsonElement);

                // pre-handle child response
                onPreHandleChildResponse(jsonElementIndex, workToHandle);

                // A child's error is rethrown only when isToStopWhenError is true, which is the
                // default here. In that case the post hook for this child and the handleResponse
                // call below are skipped too.
                try {
                    // entirely handle children response
                    workToHandle.entirelyHandledResponse(result);
                } catch (WebApiErrorException e) {
                    // if error stop when work error, won't handle the rest of responses.
                    if (isToStopWhenError()) {
                        throw e;
                    }
                }

                // post-handle child response
                onPostHandleChildResponse(jsonElementIndex, workToHandle);
            }
        }
        // Runs whether or not the batch succeeded, but only if no child error was rethrown.
        super.handleResponse();

        return true;
    }

    @Override
    protected ApiRequestCall<CompoundResponseVo> onPrepareRequestCall() {
        List<AbstractApiRequestWork> workToHandle = onPrepareRequestWorkList();
        // The list is replaced rather than appended to, so each call starts from the subclass's
        // current children.
        mWorkList.clear();
        mWorkList.addAll(workToHandle);

        List<ApiRequest> apiRequests = new ArrayList<>();

        for (AbstractApiRequestWork work : mWorkList) {
            // Every child, dummies included, builds its request here before getApiRequest is read.
            work.onPrepareRequest();
            // DummyApiRequest cannot compound, skip Dummy API request operation
            if (work.getApiRequest() instanceof DummyApiRequest) {
                continue;
            }
            apiRequests.add(work.getApiRequest());
        }

        // mStopWhenError is forwarded to the compound request itself.
        return new ApiCompound().setAsRequest(apiRequests, mStopWhenError);
    }

    protected abstract List<AbstractApiRequestWork> onPrepareRequestWorkList();

    /**
     * Called after a child parses its entry and before it handles it. responseIndex is the child's
     * position in the work list, counting dummies, not the result index.
     */
    protected void onPreHandleChildResponse(int responseIndex, AbstractApiRequestWork childWork) {

    }

    protected void onPostHandleChildResponse(int responseIndex, AbstractApiRequestWork childWork) {

    }

    public List<AbstractApiRequestWork> getWorkList() {
        return mWorkList;
    }

    /**
     * Always true here, so any child error ends the loop unless a subclass overrides this.
     */
    protected boolean isToStopWhenError() {
        return true;
    }
}
