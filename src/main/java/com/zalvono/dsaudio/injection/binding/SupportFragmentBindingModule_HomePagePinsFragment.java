/*
 * Registers HomePagePinsFragment for dagger-android injection by putting its subcomponent Factory
 * into the class-keyed map of injector factories.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.HomePagePinsFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_HomePagePinsFragment.HomePagePinsFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_HomePagePinsFragment {
  /**
   * Blocks instantiation, since the class only holds the binding.
   */
  private SupportFragmentBindingModule_HomePagePinsFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(HomePagePinsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      HomePagePinsFragmentSubcomponent.Factory builder);

  /**
   * A new subcomponent is made for each injection request. The inherited create on its Factory
   * takes the HomePagePinsFragment and binds it alongside HomePagePinsFragmentInstanceModule.
   */
  @Subcomponent(modules = SupportFragmentBindingModule.HomePagePinsFragmentInstanceModule.class)
  public interface HomePagePinsFragmentSubcomponent extends AndroidInjector<HomePagePinsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<HomePagePinsFragment> {
    }
  }
}
