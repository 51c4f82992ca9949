/*
 * Registers VolumeDialog with dagger.android. The dialog's class keys this module's subcomponent
 * factory in the injector map, and the subcomponent installs VolumeFragmentInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.volume.VolumeDialog;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SupportFragmentBindingModule_VolumeDialog.VolumeDialogSubcomponent.class)
public abstract class SupportFragmentBindingModule_VolumeDialog {
  private SupportFragmentBindingModule_VolumeDialog() {}

  /**
   * Lookup uses the dialog's exact class, so the instance that asks for injection must be a
   * VolumeDialog itself.
   */
  @Binds
  @IntoMap
  @ClassKey(VolumeDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VolumeDialogSubcomponent.Factory builder);

  @Subcomponent(modules = SupportFragmentBindingModule.VolumeFragmentInstanceModule.class)
  public interface VolumeDialogSubcomponent extends AndroidInjector<VolumeDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VolumeDialog> {}
  }
}
