/*
 * Puts the PlayerChooserActivity subcomponent factory into the class-keyed map of AndroidInjector
 * factories. dagger.android then resolves the factory by the activity's class and builds a
 * subcomponent with PlayerChooserActivityInstanceModule for each injected instance.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.PlayerChooserActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      ActivityBindingModule_PlayerChooserActivity.PlayerChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PlayerChooserActivity {
  private ActivityBindingModule_PlayerChooserActivity() {}

  @Binds
  @IntoMap
  @ClassKey(PlayerChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PlayerChooserActivitySubcomponent.Factory builder);

  @Subcomponent(
    modules = ActivityBindingModule.PlayerChooserActivityInstanceModule.class
  )
  public interface PlayerChooserActivitySubcomponent
      extends AndroidInjector<PlayerChooserActivity> {
    /**
     * The instance handed to this factory is bound inside the subcomponent, so its modules can
     * take PlayerChooserActivity as an argument.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayerChooserActivity> {}
  }
}
