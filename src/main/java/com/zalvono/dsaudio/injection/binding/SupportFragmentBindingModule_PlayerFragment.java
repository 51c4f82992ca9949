/*
 * Registers PlayerFragment with dagger-android by binding its subcomponent Factory into the
 * injector-factory map under PlayerFragment.class.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PlayerFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_PlayerFragment.PlayerFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_PlayerFragment {
  private SupportFragmentBindingModule_PlayerFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(PlayerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlayerFragmentSubcomponent.Factory builder);

  /**
   * Installs PlayerFragmentInstanceModule, so its provide methods, among them those for Fragment,
   * LyricFragment and PlayingQueueFragment, are available inside each PlayerFragment subcomponent.
   */
  @Subcomponent(modules = SupportFragmentBindingModule.PlayerFragmentInstanceModule.class)
  public interface PlayerFragmentSubcomponent extends AndroidInjector<PlayerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayerFragment> {
    }
  }
}
