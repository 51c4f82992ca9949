/*
 * Supplies the FirebaseAnalyticsUtil binding. Each call to get takes a Context from
 * contextProvider and hands it to ContextBasedModule.provideFirebaseAnalyticsUtil. Any null result
 * is rejected before it is returned.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;

import com.zalvono.dsaudio.util.firebase.FirebaseAnalyticsUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideFirebaseAnalyticsUtilFactory implements Factory<FirebaseAnalyticsUtil> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideFirebaseAnalyticsUtilFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public FirebaseAnalyticsUtil get() {
    // No instance is cached here, so the object's lifetime depends on the module method and any
    // scoping the component applies around this factory.
    return provideFirebaseAnalyticsUtil(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideFirebaseAnalyticsUtilFactory create(
      ContextBasedModule module, Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideFirebaseAnalyticsUtilFactory(module, contextProvider);
  }

  public static FirebaseAnalyticsUtil provideFirebaseAnalyticsUtil(ContextBasedModule instance,
      Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideFirebaseAnalyticsUtil(context));
  }
}
