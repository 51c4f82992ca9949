/*
 * Answers SystemFacade from the running device: System.currentTimeMillis for time and Build.MODEL
 * for the model.
 */
package com.zalvono.sylib.syapi.webapi.misc;

import android.os.Build;

public class RealSystemFacade implements SystemFacade{
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public String model() {
        return Build.MODEL;
    }

}
