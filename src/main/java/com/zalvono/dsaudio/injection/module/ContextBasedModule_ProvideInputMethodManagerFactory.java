/*
 * Supplies the InputMethodManager binding. Each call to get fetches a Context from contextProvider
 * and delegates to ContextBasedModule.provideInputMethodManager, then returns the result only if
 * it is non-null.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideInputMethodManagerFactory implements Factory<InputMethodManager> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideInputMethodManagerFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public InputMethodManager get() {
    // The Context comes from the provider on every call. The manager therefore reflects whichever
    // Context is bound at that time.
    return provideInputMethodManager(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideInputMethodManagerFactory create(
      ContextBasedModule module, Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideInputMethodManagerFactory(module, contextProvider);
  }

  public static InputMethodManager provideInputMethodManager(ContextBasedModule instance,
      Context context) {
    // A null manager from the module ends in NullPointerException rather than a null injection.
    return Preconditions.checkNotNullFromProvides(instance.provideInputMethodManager(context));
  }
}
