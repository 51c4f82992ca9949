/*
 * Lets dagger.android inject PlaylistFragment. This module binds the factory of the subcomponent
 * declared below into a map, using the fragment's class as the key. That subcomponent installs
 * PlaylistFragmentInstanceModule for whatever the fragment needs.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.PlaylistFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = SupportFragmentBindingModule_PlaylistFragment.PlaylistFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_PlaylistFragment {
  private SupportFragmentBindingModule_PlaylistFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PlaylistFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlaylistFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.PlaylistFragmentInstanceModule.class)
  public interface PlaylistFragmentSubcomponent extends AndroidInjector<PlaylistFragment> {
    /**
     * create(instance) on this factory takes the fragment being injected and returns a
     * subcomponent built for it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlaylistFragment> {}
  }
}
