/*
 * Adds HomePageDefaultGenreFragment to dagger-android's map of injector factories, keyed by its
 * class, so the dispatching injector can find HomePageDefaultGenreFragmentSubcomponent.Factory for
 * such a fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.HomePageDefaultGenreFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_HomePageDefaultGenreFragment.HomePageDefaultGenreFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_HomePageDefaultGenreFragment {
  private SupportFragmentBindingModule_HomePageDefaultGenreFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(HomePageDefaultGenreFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HomePageDefaultGenreFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.HomePageDefaultGenreFragmentInstanceModule.class)
  public interface HomePageDefaultGenreFragmentSubcomponent extends AndroidInjector<HomePageDefaultGenreFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomePageDefaultGenreFragment> {
    }
  }
}
