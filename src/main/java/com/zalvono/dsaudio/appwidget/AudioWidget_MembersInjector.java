/*
 * Copies dependencies into an AudioWidget's fields. injectMembers takes a PlayingQueueManager from
 * its provider at call time, but it stores the service-class provider itself, so the widget gets
 * that class only when it calls get(). The static inject methods assign the fields directly, so
 * those fields must be reachable from this package.
 */
package com.zalvono.dsaudio.appwidget;

import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioWidget_MembersInjector implements MembersInjector<AudioWidget> {
  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<Class<? extends AbstractMediaBrowserService>> classProvider;

  public AudioWidget_MembersInjector(Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider) {
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.classProvider = classProvider;
  }

  /**
   * Static factory that does the same as the constructor; each call builds a new injector holding
   * the two given providers.
   */
  public static MembersInjector<AudioWidget> create(
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider) {
    return new AudioWidget_MembersInjector(playingQueueManagerProvider, classProvider);
  }

  @Override
  public void injectMembers(AudioWidget instance) {
    injectPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectClassProvider(instance, classProvider);
  }

  public static void injectPlayingQueueManager(AudioWidget instance,
      PlayingQueueManager playingQueueManager) {
    instance.playingQueueManager = playingQueueManager;
  }

  public static void injectClassProvider(AudioWidget instance,
      Provider<Class<? extends AbstractMediaBrowserService>> classProvider) {
    instance.classProvider = classProvider;
  }
}
