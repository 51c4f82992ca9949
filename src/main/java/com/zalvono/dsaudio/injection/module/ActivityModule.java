/*
 * Binds Context to the injected Activity, and includes ContextBasedModule so that its
 * Context-based bindings use that Activity.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Activity;
import android.content.Context;

import dagger.Provides;

@dagger.Module(includes = ContextBasedModule.class)
public class ActivityModule {
    @Provides
    Context provideContext(Activity activity) {
        return activity;
    }
}
