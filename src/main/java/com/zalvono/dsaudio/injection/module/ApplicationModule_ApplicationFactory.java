/*
 * Builds the Application binding from the App binding. Each call to get pulls an App from
 * appProvider, hands it to ApplicationModule.application, and returns the result only when it is
 * non-null.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.Application;

import com.zalvono.dsaudio.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ApplicationFactory implements Factory<Application> {
  private final ApplicationModule module;

  private final Provider<App> appProvider;

  public ApplicationModule_ApplicationFactory(ApplicationModule module,
      Provider<App> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Application get() {
    return application(module, appProvider.get());
  }

  public static ApplicationModule_ApplicationFactory create(ApplicationModule module,
      Provider<App> appProvider) {
    return new ApplicationModule_ApplicationFactory(module, appProvider);
  }

  public static Application application(ApplicationModule instance, App app) {
    // checkNotNullFromProvides turns a null from the module method into a NullPointerException, so
    // no null Application is ever injected.
    return Preconditions.checkNotNullFromProvides(instance.application(app));
  }
}
