package com.zalvono.dsaudio;

import android.content.Context;

/**
 * The one StateManager of the process, made when the application graph is built.
 */
public class StateManager {
    private static StateManager sInstance;

    private final Context mContext;

    private StateManager(Context context) {
        // Keeps the application context, so no activity is held by the singleton.
        mContext = context.getApplicationContext();
    }

    public static synchronized void initInstance(Context context) {
        // Later calls keep the first instance; getInstance returns null until this runs.
        if (sInstance == null) {
            sInstance = new StateManager(context);
        }
    }

    public static synchronized StateManager getInstance() {
        return sInstance;
    }

    public Context getContext() {
        return mContext;
    }
}
