/*
 * Binds Context to the Application, so that ContextBasedModule, which it includes, builds its
 * objects from the application context.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Application;
import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = ContextBasedModule.class)
public class BroadcastReceiverModule {
    @Provides
    Context provideContext(Application application) {
        return application;
    }
}
