/*
 * Registers FileSongFragment with dagger-android. The @Binds @IntoMap method maps
 * FileSongFragment.class to the subcomponent's Factory, which the dispatching injector retrieves
 * by the fragment's class.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.fragment.FileSongFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
    subcomponents = SupportFragmentBindingModule_FileSongFragment.FileSongFragmentSubcomponent.class
)
public abstract class SupportFragmentBindingModule_FileSongFragment {
  /**
   * Private and abstract, so no instance is ever made and only the binding declaration is used.
   */
  private SupportFragmentBindingModule_FileSongFragment() {
  }

  @Binds
  @IntoMap
  @ClassKey(FileSongFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FileSongFragmentSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.FileSongFragmentInstanceModule.class)
  public interface FileSongFragmentSubcomponent extends AndroidInjector<FileSongFragment> {
    /**
     * Inherits create, whose argument, the fragment being injected, becomes a binding in the new
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FileSongFragment> {
    }
  }
}
