/*
 * Fills the members of an already constructed MediaNotificationManager from Dagger providers: one
 * channel id string and three collaborators. injectMembers resolves each provider once per call
 * and hands the values to public static helpers, which the factory in this package also calls. The
 * channel id is written straight into a field, so that field has to stay visible to this package.
 * The other three members go through setters.
 */
package com.zalvono.dsaudio.mediasession.notifications;

import android.app.NotificationManager;
import android.content.Context;

import com.zalvono.dsaudio.model.data.PlayingQueueManager;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class MediaNotificationManager_MembersInjector implements MembersInjector<MediaNotificationManager> {
  private final Provider<String> channelIdProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  public MediaNotificationManager_MembersInjector(Provider<String> channelIdProvider,
      Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider) {
    this.channelIdProvider = channelIdProvider;
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
  }

  public static MembersInjector<MediaNotificationManager> create(
      Provider<String> channelIdProvider, Provider<Context> contextProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider) {
    return new MediaNotificationManager_MembersInjector(channelIdProvider, contextProvider, notificationManagerProvider, playingQueueManagerProvider);
  }

  /**
   * Providers are resolved at call time, so calling this twice on one instance asks every provider
   * again and overwrites all four members.
   */
  @Override
  public void injectMembers(MediaNotificationManager instance) {
    injectChannelId(instance, channelIdProvider.get());
    injectSetContext(instance, contextProvider.get());
    injectSetNotificationManager(instance, notificationManagerProvider.get());
    injectSetPlayingQueueManager(instance, playingQueueManagerProvider.get());
  }

  /**
   * The qualifier mirrors the one on the channelId member. The actual string comes from whichever
   * provider was passed in, and this annotation does not pick it at runtime.
   */
  @Named("ds_audio_playback")
  public static void injectChannelId(MediaNotificationManager instance, String channelId) {
    instance.channelId = channelId;
  }

  public static void injectSetContext(MediaNotificationManager instance, Context context) {
    instance.setContext(context);
  }

  public static void injectSetNotificationManager(MediaNotificationManager instance,
      NotificationManager notificationManager) {
    instance.setNotificationManager(notificationManager);
  }

  public static void injectSetPlayingQueueManager(MediaNotificationManager instance,
      PlayingQueueManager playingQueueManager) {
    instance.setPlayingQueueManager(playingQueueManager);
  }
}
