/*
 * Registers the LoginIntentReceiver subcomponent in Dagger Android's injector map. Injecting a
 * LoginIntentReceiver then finds its factory by class and builds a subcomponent that carries
 * LoginIntentReceiverInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.receiver.LoginIntentReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = BroadcastReceiverBindingModule_LoginIntentReceiver.LoginIntentReceiverSubcomponent.class
)
public abstract class BroadcastReceiverBindingModule_LoginIntentReceiver {
  private BroadcastReceiverBindingModule_LoginIntentReceiver() {}

  /**
   * Puts the factory into the multibound map under LoginIntentReceiver.class; the injector looks
   * up by the receiver's class, so the key must match it exactly.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginIntentReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginIntentReceiverSubcomponent.Factory builder);

  /**
   * One subcomponent per injection, with the receiver as its bound instance.
   */
  @Subcomponent(modules = BroadcastReceiverBindingModule.LoginIntentReceiverInstanceModule.class)
  public interface LoginIntentReceiverSubcomponent extends AndroidInjector<LoginIntentReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginIntentReceiver> {}
  }
}
