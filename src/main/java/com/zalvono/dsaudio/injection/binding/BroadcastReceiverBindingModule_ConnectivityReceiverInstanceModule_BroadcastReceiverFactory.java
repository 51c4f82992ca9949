/*
 * Supplies a BroadcastReceiver inside the connectivity receiver subcomponent. get() pulls a
 * ConnectivityReceiver from the wrapped Provider and passes it, with the module instance, to the
 * static helper. The helper calls the module's broadcastReceiver method and rejects a null result;
 * create() is just a named route to the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dsaudio.injection.binding.BroadcastReceiverBindingModule.ConnectivityReceiverInstanceModule;
import com.zalvono.dsaudio.receiver.ConnectivityReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BroadcastReceiverBindingModule_ConnectivityReceiverInstanceModule_BroadcastReceiverFactory implements Factory<BroadcastReceiver> {
  private final ConnectivityReceiverInstanceModule module;

  private final Provider<ConnectivityReceiver> receiverProvider;

  public BroadcastReceiverBindingModule_ConnectivityReceiverInstanceModule_BroadcastReceiverFactory(ConnectivityReceiverInstanceModule module, Provider<ConnectivityReceiver> receiverProvider) {
    this.module = module;
    this.receiverProvider = receiverProvider;
  }

  @Override
  public BroadcastReceiver get() {
    // Calls receiverProvider.get() on every request, so whether the same receiver object comes
    // back depends on that provider's scoping.
    return broadcastReceiver(module, receiverProvider.get());
  }

  public static BroadcastReceiverBindingModule_ConnectivityReceiverInstanceModule_BroadcastReceiverFactory create(ConnectivityReceiverInstanceModule module, Provider<ConnectivityReceiver> receiverProvider) {
    return new BroadcastReceiverBindingModule_ConnectivityReceiverInstanceModule_BroadcastReceiverFactory(module, receiverProvider);
  }

  /**
   * Usable without a factory instance when the caller already holds both the module and the
   * receiver.
   */
  public static BroadcastReceiver broadcastReceiver(ConnectivityReceiverInstanceModule instance, ConnectivityReceiver receiver) {
    // checkNotNullFromProvides throws a NullPointerException if the @Provides method returns null,
    // instead of letting null reach dependents.
    return Preconditions.checkNotNullFromProvides(instance.broadcastReceiver(receiver));
  }
}
