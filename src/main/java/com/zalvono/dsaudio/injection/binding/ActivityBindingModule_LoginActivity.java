/*
 * Registers the LoginActivity subcomponent's factory under the LoginActivity class key. When that
 * activity is injected, the factory can be looked up in the injector map, and a subcomponent built
 * with LoginActivityInstanceModule serves it.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.LoginActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_LoginActivity.LoginActivitySubcomponent.class)
public abstract class ActivityBindingModule_LoginActivity {
  private ActivityBindingModule_LoginActivity() {}

  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      LoginActivitySubcomponent.Factory builder);

  /**
   * Each injection creates its own subcomponent, bound to the single activity it was created for.
   */
  @Subcomponent(modules = ActivityBindingModule.LoginActivityInstanceModule.class)
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
