/*
 * Binds Context to whatever context the injected ContentProvider reports. Unlike the activity and
 * receiver modules, this module does not include ContextBasedModule.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.ContentProvider;
import android.content.Context;

import dagger.Provides;

@dagger.Module
public class ContentProviderModule {

    @Provides
    Context providerContext(ContentProvider contentProvider) {
        return contentProvider.getContext();
    }
}
