/*
 * Checked exception that aggregates one or more exceptions. It keeps the first as the main
 * exception, and the list form also records a stop-on-error flag.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions;

import java.util.ArrayList;
import java.util.List;

public class WorkException extends Exception {
    private Exception mException;
    private List<Exception> mExceptionList;
    private boolean mIsStopWhenError;

    public WorkException(Exception exception) {
        // The single-exception form leaves the stop flag false.
        mException = exception;
        mExceptionList = new ArrayList<>();
        mExceptionList.add(exception);
    }

    public WorkException(List<Exception> exceptionList, boolean isStopWhenError) {
        // Copies the list, so later changes by the caller do not affect it; an empty list makes
        // get(0) throw IndexOutOfBoundsException.
        mExceptionList = new ArrayList<>(exceptionList);
        mException = mExceptionList.get(0);
        mIsStopWhenError = isStopWhenError;
    }

    public Exception getException() {
        return mException;
    }

    public Exception getFirstNonWorkException() {
        Exception ret = mExceptionList.get(0);
        // Descends through nested WorkExceptions by their first element; for example,
        // Work[Work[IOException, X]] yields the IOException.
        while (ret instanceof WorkException) {
            ret = ((WorkException) ret).getExceptionList().get(0);
        }
        return ret;
    }

    public List<Exception> getExceptionList() {
        return mExceptionList;
    }

    public boolean isStopWhenError() {
        return mIsStopWhenError;
    }
}
