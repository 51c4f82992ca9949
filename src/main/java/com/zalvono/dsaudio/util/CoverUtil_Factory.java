package com.zalvono.dsaudio.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger Factory that builds a new CoverUtil from the Context that contextProvider supplies each
 * time get() is called.
 */
public final class CoverUtil_Factory implements Factory<CoverUtil> {
  private final Provider<Context> contextProvider;

  public CoverUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CoverUtil get() {
    // The Context is fetched from the provider on every call, not when the factory is constructed.
    return newInstance(contextProvider.get());
  }

  public static CoverUtil_Factory create(Provider<Context> contextProvider) {
    return new CoverUtil_Factory(contextProvider);
  }

  public static CoverUtil newInstance(Context context) {
    return new CoverUtil(context);
  }
}
