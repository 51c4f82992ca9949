/*
 * Registers the DownloadSettingManualFragment subcomponent in Dagger Android's injector map.
 * Injecting that fragment finds this factory by class and builds a subcomponent with
 * DownloadSettingManualFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.DownloadSettingManualFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBindingModule_DownloadSettingManualFragment.DownloadSettingManualFragmentSubcomponent.class
)
public abstract class FragmentBindingModule_DownloadSettingManualFragment {
  private FragmentBindingModule_DownloadSettingManualFragment() {}

  /**
   * Puts the factory into the multibound map keyed by DownloadSettingManualFragment.class; lookup
   * is by exact class, so the key must match the fragment type.
   */
  @Binds
  @IntoMap
  @ClassKey(DownloadSettingManualFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DownloadSettingManualFragmentSubcomponent.Factory builder);

  /**
   * Created per injected fragment, with that fragment bound as the instance.
   */
  @Subcomponent(modules = FragmentBindingModule.DownloadSettingManualFragmentInstanceModule.class)
  public interface DownloadSettingManualFragmentSubcomponent extends AndroidInjector<DownloadSettingManualFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadSettingManualFragment> {}
  }
}
