/*
 * Lets dagger.android inject AudioWidget. The widget's class keys this module's subcomponent
 * factory in the injector map, and the subcomponent it builds installs both
 * AppWidgetInstanceModule and ManagerModule.
 */
package com.zalvono.dsaudio.injection.binding;

import com.zalvono.dsaudio.appwidget.AudioWidget;
import com.zalvono.dsaudio.injection.module.ManagerModule;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WidgetBindingModule_ProvideAppWidget.AudioWidgetSubcomponent.class)
public abstract class WidgetBindingModule_ProvideAppWidget {
  private WidgetBindingModule_ProvideAppWidget() {}

  @Binds
  @IntoMap
  @ClassKey(AudioWidget.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AudioWidgetSubcomponent.Factory builder);

  /**
   * ManagerModule is installed here as well, so its bindings are available when an AudioWidget is
   * injected.
   */
  @Subcomponent(modules = {
      WidgetBindingModule.AppWidgetInstanceModule.class,
      ManagerModule.class
  })
  public interface AudioWidgetSubcomponent extends AndroidInjector<AudioWidget> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AudioWidget> {}
  }
}
