/*
 * Registers a subcomponent injector for each of the four services. Each instance module binds the
 * service being injected as Service and includes ServiceModule. As a result, Context, the
 * notification manager, the Wi-Fi lock and the ContextBasedModule bindings all resolve against
 * that service instance.
 */
package com.zalvono.dsaudio.injection.binding;

import android.app.Service;

import com.zalvono.dsaudio.injection.module.ServiceModule;
import com.zalvono.dsaudio.download.DownloadService;
import com.zalvono.dsaudio.mediasession.service.ChromeCastService;
import com.zalvono.dsaudio.mediasession.service.PlaybackService;
import com.zalvono.dsaudio.mediasession.service.RemoteControllerService;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

/**
 * The services; each gets its own injector, with Service bound to the service being injected.
 */
@Module
public abstract class ServiceBindingModule {
    /**
     * A separate subcomponent per service keeps each Service binding pointing at its own instance.
     */
    @ContributesAndroidInjector(modules = ChromeCastServiceInstanceModule.class)
    abstract ChromeCastService chromeCastService();

    @ContributesAndroidInjector(modules = DownloadServiceInstanceModule.class)
    abstract DownloadService downloadService();

    @ContributesAndroidInjector(modules = PlaybackServiceInstanceModule.class)
    abstract PlaybackService playbackService();

    @ContributesAndroidInjector(modules = RemoteControllerServiceInstanceModule.class)
    abstract RemoteControllerService remoteControllerService();

    @Module(includes = ServiceModule.class)
    public static class ChromeCastServiceInstanceModule {
        /**
         * The subcomponent supplies the service being injected; returning it as Service is what
         * ServiceModule's provideContext reads.
         */
        @Provides
        Service providerService(ChromeCastService chromeCastService) {
            return chromeCastService;
        }
    }

    @Module(includes = ServiceModule.class)
    public static class DownloadServiceInstanceModule {
        /**
         * Without this Service binding, the ServiceModule included here could not build a Context
         * for the download service.
         */
        @Provides
        Service providerService(DownloadService downloadService) {
            return downloadService;
        }
    }

    @Module(includes = ServiceModule.class)
    public static class PlaybackServiceInstanceModule {
        @Provides
        Service providerService(PlaybackService playbackService) {
            return playbackService;
        }
    }

    @Module(includes = ServiceModule.class)
    public static class RemoteControllerServiceInstanceModule {
        @Provides
        Service providerService(RemoteControllerService remoteControllerService) {
            return remoteControllerService;
        }
    }
}
