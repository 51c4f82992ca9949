/*
 * Makes PrefsShareAnalyticsFragment injectable through dagger.android by contributing its
 * subcomponent factory to the class-keyed injector map. The subcomponent it declares installs
 * PrefsShareAnalyticsFragmentInstanceModule for bindings that belong to a single fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.PrefsShareAnalyticsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentBindingModule_PrefsShareAnalyticsFragment.PrefsShareAnalyticsFragmentSubcomponent.class)
public abstract class FragmentBindingModule_PrefsShareAnalyticsFragment {
  private FragmentBindingModule_PrefsShareAnalyticsFragment() {}

  @Binds
  @IntoMap
  @ClassKey(PrefsShareAnalyticsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PrefsShareAnalyticsFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = FragmentBindingModule.PrefsShareAnalyticsFragmentInstanceModule.class)
  public interface PrefsShareAnalyticsFragmentSubcomponent extends AndroidInjector<PrefsShareAnalyticsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefsShareAnalyticsFragment> {}
  }
}
