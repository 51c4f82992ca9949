/*
 * Supplies SynoTracer instances through a single shared factory, while each get() still creates a
 * new tracer.
 */
package com.zalvono.dsaudio.util;

import dagger.internal.Factory;

public final class SynoTracer_Factory implements Factory<SynoTracer> {
  @Override
  public SynoTracer get() {
    return newInstance();
  }

  public static SynoTracer_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SynoTracer newInstance() {
    return new SynoTracer();
  }

  /**
   * The holder class is loaded on the first create() call, so the shared factory instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final SynoTracer_Factory INSTANCE = new SynoTracer_Factory();
  }
}
