/*
 * Supplies a ProgressDialog through ContextBasedModule.provideProgressDialog, using the Context
 * fetched from contextProvider on each call to get. The dialog is built from whichever Context the
 * component binds, which is the Activity under ActivityModule and the Application under
 * BroadcastReceiverModule.
 */
package com.zalvono.dsaudio.injection.module;

import android.app.ProgressDialog;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextBasedModule_ProvideProgressDialogFactory implements Factory<ProgressDialog> {
  private final ContextBasedModule module;

  private final Provider<Context> contextProvider;

  public ContextBasedModule_ProvideProgressDialogFactory(ContextBasedModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProgressDialog get() {
    // This factory keeps no dialog between calls. Whether each get yields a new dialog depends on
    // the module method and any scoping.
    return provideProgressDialog(module, contextProvider.get());
  }

  public static ContextBasedModule_ProvideProgressDialogFactory create(ContextBasedModule module,
      Provider<Context> contextProvider) {
    return new ContextBasedModule_ProvideProgressDialogFactory(module, contextProvider);
  }

  public static ProgressDialog provideProgressDialog(ContextBasedModule instance, Context context) {
    // A null dialog from the module throws NullPointerException here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideProgressDialog(context));
  }
}
