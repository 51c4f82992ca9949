/*
 * Builds DataKeyStoreHelper instances through Dagger's Factory interface. Each get() takes a
 * Context from the provider and passes it to the constructor, and newInstance builds one directly
 * from a given Context.
 */
package com.zalvono.dsaudio.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataKeyStoreHelper_Factory implements Factory<DataKeyStoreHelper> {
  private final Provider<Context> contextProvider;

  public DataKeyStoreHelper_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataKeyStoreHelper get() {
    return newInstance(contextProvider.get());
  }

  public static DataKeyStoreHelper_Factory create(Provider<Context> contextProvider) {
    return new DataKeyStoreHelper_Factory(contextProvider);
  }

  public static DataKeyStoreHelper newInstance(Context context) {
    return new DataKeyStoreHelper(context);
  }
}
