/*
 * Supplies a BroadcastReceiver inside the login intent receiver subcomponent. get() takes a
 * LoginIntentReceiver from the wrapped Provider and routes it through the static helper. The
 * helper calls the module's broadcastReceiver method and rejects a null result; create() simply
 * wraps the constructor.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dsaudio.injection.binding.BroadcastReceiverBindingModule.LoginIntentReceiverInstanceModule;
import com.zalvono.dsaudio.receiver.LoginIntentReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BroadcastReceiverBindingModule_LoginIntentReceiverInstanceModule_BroadcastReceiverFactory implements Factory<BroadcastReceiver> {
  private final LoginIntentReceiverInstanceModule module;

  private final Provider<LoginIntentReceiver> receiverProvider;

  public BroadcastReceiverBindingModule_LoginIntentReceiverInstanceModule_BroadcastReceiverFactory(LoginIntentReceiverInstanceModule module, Provider<LoginIntentReceiver> receiverProvider) {
    this.module = module;
    this.receiverProvider = receiverProvider;
  }

  @Override
  public BroadcastReceiver get() {
    // A new receiverProvider.get() happens on each call; whether the instance is reused depends on
    // how that provider is scoped.
    return broadcastReceiver(module, receiverProvider.get());
  }

  public static BroadcastReceiverBindingModule_LoginIntentReceiverInstanceModule_BroadcastReceiverFactory create(LoginIntentReceiverInstanceModule module, Provider<LoginIntentReceiver> receiverProvider) {
    return new BroadcastReceiverBindingModule_LoginIntentReceiverInstanceModule_BroadcastReceiverFactory(module, receiverProvider);
  }

  /**
   * Lets a caller that already holds the module and receiver skip building a factory.
   */
  public static BroadcastReceiver broadcastReceiver(LoginIntentReceiverInstanceModule instance, LoginIntentReceiver receiver) {
    // checkNotNullFromProvides fails with a NullPointerException when the @Provides method returns
    // null.
    return Preconditions.checkNotNullFromProvides(instance.broadcastReceiver(receiver));
  }
}
