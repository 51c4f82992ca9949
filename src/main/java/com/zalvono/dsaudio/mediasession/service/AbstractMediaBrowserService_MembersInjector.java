/*
 * Injects the five members shared by the media browser services: a notification manager, a Wi-Fi
 * lock source, the audio manager, and the queue and status managers. Three of them are written as
 * fields and two through setters, fields first. The Wi-Fi lock is handled differently: the service
 * receives the Provider itself rather than a lock, so no lock is obtained during injection and the
 * service decides when to call get(). The injectors of AndroidAutoService and PlaybackService
 * reuse these static helpers for their inherited members.
 */
package com.zalvono.dsaudio.mediasession.service;

import android.media.AudioManager;
import android.net.wifi.WifiManager;

import com.zalvono.dsaudio.mediasession.notifications.MediaNotificationManager;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractMediaBrowserService_MembersInjector implements MembersInjector<AbstractMediaBrowserService> {
  private final Provider<MediaNotificationManager> mMediaNotificationManagerProvider;

  /**
   * Kept as a Provider and never resolved in this class.
   */
  private final Provider<WifiManager.WifiLock> wifiLockProvider;

  private final Provider<AudioManager> audioManagerProvider;

  private final Provider<PlayingQueueManager> playingQueueManagerProvider;

  private final Provider<PlayingStatusManager> playingStatusManagerProvider;

  public AbstractMediaBrowserService_MembersInjector(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    this.mMediaNotificationManagerProvider = mMediaNotificationManagerProvider;
    this.wifiLockProvider = wifiLockProvider;
    this.audioManagerProvider = audioManagerProvider;
    this.playingQueueManagerProvider = playingQueueManagerProvider;
    this.playingStatusManagerProvider = playingStatusManagerProvider;
  }

  public static MembersInjector<AbstractMediaBrowserService> create(
      Provider<MediaNotificationManager> mMediaNotificationManagerProvider,
      Provider<WifiManager.WifiLock> wifiLockProvider, Provider<AudioManager> audioManagerProvider,
      Provider<PlayingQueueManager> playingQueueManagerProvider,
      Provider<PlayingStatusManager> playingStatusManagerProvider) {
    return new AbstractMediaBrowserService_MembersInjector(mMediaNotificationManagerProvider, wifiLockProvider, audioManagerProvider, playingQueueManagerProvider, playingStatusManagerProvider);
  }

  /**
   * Fields are written before setters, so setPlayingQueueManager and setPlayingStatusManager run
   * with the notification manager, lock provider and audio manager already in place.
   */
  @Override
  public void injectMembers(AbstractMediaBrowserService instance) {
    injectMMediaNotificationManager(instance, mMediaNotificationManagerProvider.get());
    injectWifiLockProvider(instance, wifiLockProvider);
    injectAudioManager(instance, audioManagerProvider.get());
    injectSetPlayingQueueManager(instance, playingQueueManagerProvider.get());
    injectSetPlayingStatusManager(instance, playingStatusManagerProvider.get());
  }

  public static void injectMMediaNotificationManager(AbstractMediaBrowserService instance,
      MediaNotificationManager mMediaNotificationManager) {
    instance.mMediaNotificationManager = mMediaNotificationManager;
  }

  /**
   * Takes the provider, not a WifiLock. Calling wifiLockProvider.get() here would fix one lock at
   * injection time instead of letting the service fetch it later.
   */
  public static void injectWifiLockProvider(AbstractMediaBrowserService instance,
      Provider<WifiManager.WifiLock> wifiLockProvider) {
    instance.wifiLockProvider = wifiLockProvider;
  }

  public static void injectAudioManager(AbstractMediaBrowserService instance,
      AudioManager audioManager) {
    instance.audioManager = audioManager;
  }

  public static void injectSetPlayingQueueManager(AbstractMediaBrowserService instance,
      PlayingQueueManager playingQueueManager) {
    instance.setPlayingQueueManager(playingQueueManager);
  }

  public static void injectSetPlayingStatusManager(AbstractMediaBrowserService instance,
      PlayingStatusManager playingStatusManager) {
    instance.setPlayingStatusManager(playingStatusManager);
  }
}
