/*
 * Registers the ConnectivityReceiver subcomponent in Dagger Android's injector map. Injecting a
 * ConnectivityReceiver then looks up its factory by class and builds a subcomponent that carries
 * ConnectivityReceiverInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.receiver.ConnectivityReceiver;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = BroadcastReceiverBindingModule_ConnectivityReceiver.ConnectivityReceiverSubcomponent.class
)
public abstract class BroadcastReceiverBindingModule_ConnectivityReceiver {
  private BroadcastReceiverBindingModule_ConnectivityReceiver() {}

  /**
   * Puts the subcomponent factory into the multibound map keyed by ConnectivityReceiver.class,
   * which is where the injector lookup finds it; two entries with the same key would fail the
   * graph.
   */
  @Binds
  @IntoMap
  @ClassKey(ConnectivityReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ConnectivityReceiverSubcomponent.Factory builder);

  /**
   * Created once per injection with the receiver as its bound instance.
   */
  @Subcomponent(modules = BroadcastReceiverBindingModule.ConnectivityReceiverInstanceModule.class)
  public interface ConnectivityReceiverSubcomponent extends AndroidInjector<ConnectivityReceiver> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConnectivityReceiver> {}
  }
}
