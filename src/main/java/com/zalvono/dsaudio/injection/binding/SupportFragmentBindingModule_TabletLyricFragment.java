/*
 * Makes TabletLyricFragment injectable through dagger.android by putting this module's
 * subcomponent factory into the map under the fragment's class. The subcomponent is built for each
 * injected fragment and installs TabletLyricFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.TabletLyricFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = SupportFragmentBindingModule_TabletLyricFragment.TabletLyricFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_TabletLyricFragment {
  private SupportFragmentBindingModule_TabletLyricFragment() {}

  @Binds
  @IntoMap
  @ClassKey(TabletLyricFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TabletLyricFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.TabletLyricFragmentInstanceModule.class)
  public interface TabletLyricFragmentSubcomponent extends AndroidInjector<TabletLyricFragment> {
    /**
     * create(instance) gets the TabletLyricFragment and returns its subcomponent, whose inject
     * call fills the fragment's injected members.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TabletLyricFragment> {}
  }
}
