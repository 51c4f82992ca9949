/*
 * Supplies the App binding by calling ApplicationModule.app on the module it was constructed with.
 * Unlike the other factories here, it takes no Provider input, so the module alone decides the
 * result.
 */
package com.zalvono.dsaudio.injection.module;

import com.zalvono.dsaudio.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_AppFactory implements Factory<App> {
  private final ApplicationModule module;

  public ApplicationModule_AppFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public App get() {
    return app(module);
  }

  public static ApplicationModule_AppFactory create(ApplicationModule module) {
    return new ApplicationModule_AppFactory(module);
  }

  public static App app(ApplicationModule instance) {
    // A null from app() ends in NullPointerException rather than a null App.
    return Preconditions.checkNotNullFromProvides(instance.app());
  }
}
