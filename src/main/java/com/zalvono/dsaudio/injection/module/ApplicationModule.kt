/*
 * Supplies application-wide Dagger bindings from the App passed to the constructor. Building the
 * module also sets up DataModelManager, StateManager and ShareHistoryManager with the application
 * context.
 */
package com.zalvono.dsaudio.injection.module

import android.app.Application
import android.content.Context

import com.zalvono.dsaudio.App
import com.zalvono.dsaudio.StateManager
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext
import com.zalvono.dsaudio.model.data.DataModelManager
import com.zalvono.sylib.history.ShareHistoryManager

import dagger.Module
import dagger.Provides

@Module(includes = [ManagerModule::class])
class ApplicationModule(private val mApp: App) {

    /**
     * Runs when the module object is constructed, so it finishes before Dagger calls any provider
     * method on this module.
     */
    init {
        val appContext: Context = mApp.applicationContext
        DataModelManager.initInstance(appContext)
        StateManager.initInstance(appContext)
        ShareHistoryManager.getInstance(appContext, "com.zalvono.dsaudio")
    }

    @Provides
    fun application(app: App): Application {
        return app
    }

    @Provides
    fun app(): App {
        return mApp
    }

    @ApplicationContext
    @Provides
    fun provideApplicationContext(app: App): Context {
        return app.applicationContext
    }
}
