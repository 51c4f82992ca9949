/*
 * Simplest interpreter: every exception, whatever its type, becomes the generic system-error
 * string.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import android.content.Context;

import com.zalvono.sylib.syapi_common.R;

public class BaseExceptionInterpreter extends AbstractExceptionInterpreter {

    public BaseExceptionInterpreter(Context context) {
        super(context);
    }

    @Override
    protected String getDefaultExceptionMessage(Exception e) {
        return getString(R.string.error_system);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String interpreteException(Exception e) {
        // Ignores the exception's type; subclasses override this to map specific exceptions,
        // keeping the same system message as a fallback.
        return getDefaultExceptionMessage(e);
    }
}
