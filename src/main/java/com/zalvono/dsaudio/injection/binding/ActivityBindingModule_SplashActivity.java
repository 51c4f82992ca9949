/*
 * Contributes the SplashActivity subcomponent factory to the class-keyed AndroidInjector factory
 * map. Injecting a SplashActivity then creates a subcomponent with SplashActivityInstanceModule,
 * bound to that one instance.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.class)
public abstract class ActivityBindingModule_SplashActivity {
  private ActivityBindingModule_SplashActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SplashActivitySubcomponent.Factory builder);

  @Subcomponent(modules = ActivityBindingModule.SplashActivityInstanceModule.class)
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * The instance passed in is bound within the subcomponent for the modules to consume.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
