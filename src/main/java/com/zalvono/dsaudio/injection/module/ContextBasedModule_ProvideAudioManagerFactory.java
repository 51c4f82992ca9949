/*
 * Supplies the AudioManager binding. Each call to get obtains a Context from contextProvider and
 * passes it to ContextBasedModule.provideAudioManager. The result comes back only after
 * checkNotNullFromProvides confirms it is non-null.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideAudioManagerFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    // Nothing is cached. A later get may use a different Context if the provider returns one.
    return provideAudioManager(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideAudioManagerFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideAudioManagerFactory(module, contextProvider);
  }

  public static AudioManager provideAudioManager(ContextBasedModule instance, Context context) {
    // A null AudioManager from the module throws NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideAudioManager(context));
  }
}
