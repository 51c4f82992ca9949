/*
 * Maps the TaskActivity class to its subcomponent factory in the AndroidInjector factory map.
 * Injecting that activity builds a subcomponent that uses TaskActivityInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.download.TaskActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_TaskActivity.TaskActivitySubcomponent.class)
public abstract class ActivityBindingModule_TaskActivity {
  private ActivityBindingModule_TaskActivity() {}

  @Binds
  @IntoMap
  @ClassKey(TaskActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TaskActivitySubcomponent.Factory builder);

  /**
   * Each subcomponent is tied to the one TaskActivity instance passed to its factory.
   */
  @Subcomponent(modules = ActivityBindingModule.TaskActivityInstanceModule.class)
  public interface TaskActivitySubcomponent extends AndroidInjector<TaskActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TaskActivity> {}
  }
}
