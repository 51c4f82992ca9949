/*
 * Sets up Dagger Android injection for two broadcast receivers. Each @ContributesAndroidInjector
 * method gets its own subcomponent. That subcomponent is built from a nested instance module,
 * which exposes the concrete receiver as a plain BroadcastReceiver so bindings in
 * BroadcastReceiverModule and ContextBasedModule can depend on it.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dsaudio.injection.module.BroadcastReceiverModule;
import com.zalvono.dsaudio.injection.module.ContextBasedModule;
import com.zalvono.dsaudio.receiver.ConnectivityReceiver;
import com.zalvono.dsaudio.receiver.LoginIntentReceiver;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class BroadcastReceiverBindingModule {
    @ContributesAndroidInjector(modules = ConnectivityReceiverInstanceModule.class)
    abstract ConnectivityReceiver connectivityReceiver();

    @ContributesAndroidInjector(modules = LoginIntentReceiverInstanceModule.class)
    abstract LoginIntentReceiver loginIntentReceiver();

    /**
     * Returns the receiver instance bound into this subcomponent, so any request for
     * BroadcastReceiver here yields the ConnectivityReceiver being injected.
     */
    @Module(includes = {BroadcastReceiverModule.class, ContextBasedModule.class})
    public static class ConnectivityReceiverInstanceModule {
        @Provides
        BroadcastReceiver broadcastReceiver(ConnectivityReceiver receiver) {
            return receiver;
        }
    }

    /**
     * Same shape as the connectivity module, but BroadcastReceiver resolves to the
     * LoginIntentReceiver.
     */
    @Module(includes = {BroadcastReceiverModule.class, ContextBasedModule.class})
    public static class LoginIntentReceiverInstanceModule {
        @Provides
        BroadcastReceiver broadcastReceiver(LoginIntentReceiver receiver) {
            return receiver;
        }
    }
}
