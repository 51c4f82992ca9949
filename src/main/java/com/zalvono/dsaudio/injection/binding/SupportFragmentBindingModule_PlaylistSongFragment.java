/*
 * Registers PlaylistSongFragment with dagger.android. The @IntoMap binding files this module's
 * subcomponent factory under the fragment's class, and the subcomponent it creates installs
 * PlaylistSongFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PlaylistSongFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = SupportFragmentBindingModule_PlaylistSongFragment.PlaylistSongFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_PlaylistSongFragment {
  /**
   * Private, so the module is never instantiated; only its abstract declarations are used.
   */
  private SupportFragmentBindingModule_PlaylistSongFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PlaylistSongFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlaylistSongFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.PlaylistSongFragmentInstanceModule.class)
  public interface PlaylistSongFragmentSubcomponent extends AndroidInjector<PlaylistSongFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlaylistSongFragment> {}
  }
}
