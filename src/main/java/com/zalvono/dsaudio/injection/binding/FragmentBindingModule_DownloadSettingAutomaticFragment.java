/*
 * Registers the DownloadSettingAutomaticFragment subcomponent in Dagger Android's injector map.
 * Injecting that fragment finds this factory by its class and builds a subcomponent with
 * DownloadSettingAutomaticFragmentInstanceModule, whose bindings then apply to that one fragment.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.DownloadSettingAutomaticFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = FragmentBindingModule_DownloadSettingAutomaticFragment.DownloadSettingAutomaticFragmentSubcomponent.class
)
public abstract class FragmentBindingModule_DownloadSettingAutomaticFragment {
  private FragmentBindingModule_DownloadSettingAutomaticFragment() {}

  /**
   * Puts the factory into the multibound map under DownloadSettingAutomaticFragment.class; a
   * duplicate key for the same class would fail the graph.
   */
  @Binds
  @IntoMap
  @ClassKey(DownloadSettingAutomaticFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DownloadSettingAutomaticFragmentSubcomponent.Factory builder);

  /**
   * One subcomponent per injected fragment, with that fragment as the bound instance.
   */
  @Subcomponent(
    modules = FragmentBindingModule.DownloadSettingAutomaticFragmentInstanceModule.class
  )
  public interface DownloadSettingAutomaticFragmentSubcomponent extends AndroidInjector<DownloadSettingAutomaticFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DownloadSettingAutomaticFragment> {}
  }
}
