/*
 * Adds MainActivity's subcomponent factory to the class-keyed AndroidInjector factory map. This
 * lets MainActivity be injected by a subcomponent that includes MainActivityInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.MainActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_MainActivity.MainActivitySubcomponent.class)
public abstract class ActivityBindingModule_MainActivity {
  private ActivityBindingModule_MainActivity() {}

  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MainActivitySubcomponent.Factory builder);

  /**
   * The activity passed to the factory becomes available as a binding to the modules of this
   * subcomponent.
   */
  @Subcomponent(modules = ActivityBindingModule.MainActivityInstanceModule.class)
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
