/*
 * Registers a subcomponent for the base ContentProvider type in Dagger Android's injector map.
 * Injecting an object whose class is exactly ContentProvider finds this factory and builds a
 * subcomponent that carries ProviderInstanceModule.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.ContentProvider;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ContentProviderBindingModule_ContentProvider.ContentProviderSubcomponent.class
)
public abstract class ContentProviderBindingModule_ContentProvider {
  private ContentProviderBindingModule_ContentProvider() {}

  /**
   * The key is ContentProvider.class itself, so subclasses such as AudioProvider use their own
   * entry, not this one.
   */
  @Binds
  @IntoMap
  @ClassKey(ContentProvider.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContentProviderSubcomponent.Factory builder);

  /**
   * Built per injection with the ContentProvider instance bound.
   */
  @Subcomponent(modules = ContentProviderBindingModule.ProviderInstanceModule.class)
  public interface ContentProviderSubcomponent extends AndroidInjector<ContentProvider> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ContentProvider> {}
  }
}
