/*
 * Base for interpreters that turn exceptions into user-facing strings. It holds an Android Context
 * used to resolve string resources, and subclasses supply the default message.
 */
package com.zalvono.sylib.syapi.webapi.net.exceptions.interpreters;

import android.content.Context;

public abstract class AbstractExceptionInterpreter implements ExceptionInterpreter {

    private Context mContext;

    public AbstractExceptionInterpreter(Context context) {
        mContext = context;
    }

    protected final Context getContext() {
        return mContext;
    }

    protected final String getString(int resId) {
        return mContext.getString(resId);
    }

    /**
     * Formats the resource with the given arguments via Context.getString; unlike the one-argument
     * form, it is public.
     */
    public final String getString(int resId, Object... formatArgs) {
        return mContext.getString(resId, formatArgs);
    }

    protected abstract String getDefaultExceptionMessage(Exception e);

}
