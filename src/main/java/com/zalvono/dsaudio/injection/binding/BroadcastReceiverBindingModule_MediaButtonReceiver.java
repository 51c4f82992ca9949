/*
 * Registers the factory of a subcomponent that injects MediaButtonReceiver instances in a map
 * keyed by MediaButtonReceiver.class. An injector that dispatches by class can then find that
 * factory.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.mediasession.MediaButtonReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = BroadcastReceiverBindingModule_MediaButtonReceiver.MediaButtonReceiverSubcomponent.class)
public abstract class BroadcastReceiverBindingModule_MediaButtonReceiver {
  /**
   * The class only carries abstract binding declarations, so it is never instantiated.
   */
  private BroadcastReceiverBindingModule_MediaButtonReceiver() {}

  @Binds
  @IntoMap
  @ClassKey(MediaButtonReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MediaButtonReceiverSubcomponent.Factory builder);

  @Subcomponent(modules = BroadcastReceiverBindingModule.MediaButtonReceiverInstanceModule.class)
  public interface MediaButtonReceiverSubcomponent extends AndroidInjector<MediaButtonReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MediaButtonReceiver> {}
  }
}
