/*
 * Builds a MediaNotificationManager for Dagger by calling its no-argument constructor and then
 * filling four members from the providers it holds. The providers are stored unresolved, so every
 * get() asks each provider again and returns a fresh manager. Member injection reuses the static
 * helpers of MediaNotificationManager_MembersInjector, so the factory and the injector write each
 * value the same way.
 */
package com.zalvono.dsaudio.mediasession.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediaNotificationManager_Factory implements Factory<MediaNotificationManager> {
  private final Provider<String> channelIdProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  public MediaNotificationManager_Factory(Provider<String> channelIdProvider,
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider) {
    this.channelIdProvider = channelIdProvider;
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
  }

  /**
   * The order is fixed: the channel id field is written first, then the context, notification
   * manager and queue manager setters run, so any of those setters that reads channelId finds it
   * already set.
   */
  @Override
  public MediaNotificationManager get() {
    MediaNotificationManager instance = newInstance();
    MediaNotificationManager_MembersInjector.injectChannelId(instance, channelIdProvider.get());
    MediaNotificationManager_MembersInjector.injectSetContext(instance, contextProvider.get());
    MediaNotificationManager_MembersInjector.injectSetNotificationManager(instance, notificationManagerProvider.get());
    MediaNotificationManager_MembersInjector.injectSetPlayingQueueManager(instance, playingQueueManagerProvider.get());
    return instance;
  }

  public static MediaNotificationManager_Factory create(Provider<String> channelIdProvider,
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider) {
    return new MediaNotificationManager_Factory(channelIdProvider, contextProvider, notificationManagerProvider, playingQueueManagerProvider);
  }

  /**
   * The returned object still has all four injected members unset; only get() fills them.
   */
  public static MediaNotificationManager newInstance() {
    return new MediaNotificationManager();
  }
}
