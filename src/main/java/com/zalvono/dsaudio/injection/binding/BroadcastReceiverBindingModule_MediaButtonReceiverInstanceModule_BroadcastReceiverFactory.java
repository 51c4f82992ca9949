/*
 * Supplies a BroadcastReceiver by passing a MediaButtonReceiver to
 * MediaButtonReceiverInstanceModule.broadcastReceiver. get fetches the receiver from its provider
 * on each call and delegates to the static broadcastReceiver method. That static method can also
 * be called directly with a receiver already in hand.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dsaudio.mediasession.MediaButtonReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BroadcastReceiverBindingModule_MediaButtonReceiverInstanceModule_BroadcastReceiverFactory implements Factory<BroadcastReceiver> {
  private final BroadcastReceiverBindingModule.MediaButtonReceiverInstanceModule module;

  private final Provider<MediaButtonReceiver> mediaButtonReceiverProvider;

  public BroadcastReceiverBindingModule_MediaButtonReceiverInstanceModule_BroadcastReceiverFactory(BroadcastReceiverBindingModule.MediaButtonReceiverInstanceModule module, Provider<MediaButtonReceiver> mediaButtonReceiverProvider) {
    this.module = module;
    this.mediaButtonReceiverProvider = mediaButtonReceiverProvider;
  }

  @Override
  public BroadcastReceiver get() {
    // The provider is asked again on every get call; whether that yields a fresh receiver depends
    // on how the provider is bound.
    return broadcastReceiver(module, mediaButtonReceiverProvider.get());
  }

  public static BroadcastReceiverBindingModule_MediaButtonReceiverInstanceModule_BroadcastReceiverFactory create(BroadcastReceiverBindingModule.MediaButtonReceiverInstanceModule module, Provider<MediaButtonReceiver> mediaButtonReceiverProvider) {
    return new BroadcastReceiverBindingModule_MediaButtonReceiverInstanceModule_BroadcastReceiverFactory(module, mediaButtonReceiverProvider);
  }

  public static BroadcastReceiver broadcastReceiver(BroadcastReceiverBindingModule.MediaButtonReceiverInstanceModule instance, MediaButtonReceiver mediaButtonReceiver) {
    // A null result from the module method becomes a NullPointerException carrying this message,
    // instead of being handed to callers.
    return Preconditions.checkNotNull(instance.broadcastReceiver(mediaButtonReceiver), "Cannot return null from a non-@Nullable @Provides method");
  }
}
