/*
 * Declares the Dagger subcomponent that injects PlayerActivity and puts its factory into the map
 * of Android injector factories under the key PlayerActivity.class, so a dispatching injector can
 * find it by the activity's class.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.PlayerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = ActivityBindingModule_PlayerActivity.PlayerActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PlayerActivity {
  private ActivityBindingModule_PlayerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(PlayerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlayerActivitySubcomponent.Factory builder);

  /**
   * Each subcomponent instance includes PlayerActivityInstanceModule for its bindings.
   */
  @Subcomponent(
    modules = {
        ActivityBindingModule.PlayerActivityInstanceModule.class
    }
  )
  public interface PlayerActivitySubcomponent extends AndroidInjector<PlayerActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayerActivity> {
    }
  }
}
