/*
 * Registers a subcomponent that injects DisplayPreferenceActivity. The bind method puts the
 * subcomponent's factory into the class-keyed map of AndroidInjector factories. When that activity
 * is injected, dagger.android finds the factory by the activity's class and creates a subcomponent
 * using DisplayPreferenceActivityInstanceModule for that one instance.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.ui.settings.DisplayPreferenceActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents =
      ActivityBindingModule_DisplayPreferenceActivity.DisplayPreferenceActivitySubcomponent.class
)
public abstract class ActivityBindingModule_DisplayPreferenceActivity {
  private ActivityBindingModule_DisplayPreferenceActivity() {}

  @Binds
  @IntoMap
  @ClassKey(DisplayPreferenceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      DisplayPreferenceActivitySubcomponent.Factory builder);

  @Subcomponent(
    modules = ActivityBindingModule.DisplayPreferenceActivityInstanceModule.class
  )
  public interface DisplayPreferenceActivitySubcomponent
      extends AndroidInjector<DisplayPreferenceActivity> {
    /**
     * The factory receives the activity instance, which becomes a binding inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DisplayPreferenceActivity> {}
  }
}
