/*
 * Hooks RatingFragment into dagger.android. Its class keys the map entry that holds this module's
 * subcomponent factory, and that subcomponent carries RatingFragmentInstanceModule, so each
 * injected RatingFragment gets a subcomponent of its own.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.RatingFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SupportFragmentBindingModule_RatingFragment.RatingFragmentSubcomponent.class)
public abstract class SupportFragmentBindingModule_RatingFragment {
  private SupportFragmentBindingModule_RatingFragment() {}

  /**
   * Binding the concrete Factory as AndroidInjector.Factory<?> is what lets it sit in the shared
   * class-keyed map.
   */
  @Binds
  @IntoMap
  @ClassKey(RatingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      RatingFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.RatingFragmentInstanceModule.class)
  public interface RatingFragmentSubcomponent extends AndroidInjector<RatingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RatingFragment> {}
  }
}
