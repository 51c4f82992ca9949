package com.zalvono.sylib.syapi.webapi.work;

import com.zalvono.sylib.syapi.webapi.work.environment.WorkEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The simple compound work that executes a prepared list of work.
 */
public class SimpleCompoundWork<Result> extends AbstractApiCompoundWork<Result> {
    private final List<AbstractApiRequestWork> mWorkList;

    /**
     * @param workEnvironment The work environment.
     * @param requestWorkList The prepared list of requests.
     */
    public SimpleCompoundWork(WorkEnvironment workEnvironment, List<? extends AbstractApiRequestWork> requestWorkList) {
        super(workEnvironment);
        // The list is copied, so changing the caller's list later does not affect the works that
        // run.
        mWorkList = new ArrayList<>(requestWorkList);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * This method provides the assigned list of work.
     */
    @Override
    protected final List<AbstractApiRequestWork> onPrepareRequestWorkList() {
        return mWorkList;
    }
}
