/*
 * Contributes Dagger Android injectors for the base ContentProvider type and for AudioProvider,
 * each with its own nested module. The nested modules publish an instance under the
 * ContentProvider type so bindings in ContentProviderModule can use it; for AudioProvider,
 * ContextBasedModule's bindings can use it as well.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.ContentProvider;

import com.zalvono.dsaudio.injection.module.ContentProviderModule;
import com.zalvono.dsaudio.injection.module.ContextBasedModule;
import com.zalvono.dsaudio.provider.AudioProvider;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ContentProviderBindingModule {
    @ContributesAndroidInjector(modules = ProviderInstanceModule.class)
    abstract ContentProvider contentProvider();

    @ContributesAndroidInjector(modules = AudioProviderModule.class)
    abstract AudioProvider audioProvider();

    @Module(includes = ContentProviderModule.class)
    public static class ProviderInstanceModule {
        @Provides
        ContentProvider providerService(ContentProvider contentProvider) {
            return contentProvider;
        }
    }

    /**
     * Unlike ProviderInstanceModule, this one also includes ContextBasedModule and returns the
     * injected AudioProvider typed as ContentProvider.
     */
    @Module(includes = {ContextBasedModule.class, ContentProviderModule.class})
    public static class AudioProviderModule {
        @Provides
        ContentProvider providerContentProvider(AudioProvider contentProvider) {
            return contentProvider;
        }
    }
}
