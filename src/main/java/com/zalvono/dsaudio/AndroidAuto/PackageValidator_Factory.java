/*
 * Dagger factory for PackageValidator: get() asks the Context provider for a Context on every call
 * and hands it to newInstance, which constructs a new validator each time, so nothing is cached
 * here.
 */
package com.zalvono.dsaudio.AndroidAuto;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageValidator_Factory implements Factory<PackageValidator> {
  private final Provider<Context> ctxProvider;

  public PackageValidator_Factory(Provider<Context> ctxProvider) {
    this.ctxProvider = ctxProvider;
  }

  @Override
  public PackageValidator get() {
    return newInstance(ctxProvider.get());
  }

  public static PackageValidator_Factory create(Provider<Context> ctxProvider) {
    return new PackageValidator_Factory(ctxProvider);
  }

  public static PackageValidator newInstance(Context ctx) {
    return new PackageValidator(ctx);
  }
}
