/*
 * Supplies a SharedPreferences.Editor from the SharedPreferences binding rather than from Context
 * directly. Each call to get first resolves the preferences through sharedPreferencesProvider,
 * then asks ContextBasedModule.provideSharedPreferencesEditor for the editor.
 */
package com.zalvono.dsaudio.injection.module;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideSharedPreferencesEditorFactory implements Factory<SharedPreferences.Editor> {
  private final ContextBasedModule module;

  /**
   * This factory depends on the SharedPreferences binding, so that binding must be resolvable in
   * the same component.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ContextBasedModule_ProvideSharedPreferencesEditorFactory(ContextBasedModule module,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public SharedPreferences.Editor get() {
    // The preferences are fetched on every call, and nothing is held here between calls.
    return provideSharedPreferencesEditor(module, sharedPreferencesProvider.get());
  }

  public static ContextBasedModule_ProvideSharedPreferencesEditorFactory create(
      ContextBasedModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ContextBasedModule_ProvideSharedPreferencesEditorFactory(module, sharedPreferencesProvider);
  }

  public static SharedPreferences.Editor provideSharedPreferencesEditor(ContextBasedModule instance,
      SharedPreferences preferences) {
    // A null editor from the module method is rejected with NullPointerException. Edits made
    // through the editor still need apply or commit to take effect.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferencesEditor(preferences));
  }
}
