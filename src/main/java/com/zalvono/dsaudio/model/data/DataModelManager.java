package com.zalvono.dsaudio.model.data;

import android.content.Context;

import com.zalvono.dsaudio.StateManager;

import javax.inject.Inject;

/**
 * The one DataModelManager of the process, made when the application graph is built; its
 * StateManager is injected.
 */
public class DataModelManager {
    private static DataModelManager sInstance;

    @Inject
    StateManager stateManager;

    private final Context mContext;

    private DataModelManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Only the first call creates the instance; later contexts are ignored. The application
     * context is kept so no activity is held.
     */
    public static synchronized void initInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DataModelManager(context);
        }
    }

    /**
     * Null before initInstance.
     */
    public static synchronized DataModelManager getInstance() {
        return sInstance;
    }
}
