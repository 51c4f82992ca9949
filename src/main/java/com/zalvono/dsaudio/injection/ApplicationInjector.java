/*
 * Declares the root Dagger component for App, combining ApplicationModule, ManagerModule and
 * NetModule with the per-type binding modules that register injector factories for activities,
 * services, receivers, providers, fragments and widgets. By extending AndroidInjector, it exposes
 * an inject method that fills App's injected members. Dagger builds the implementation from this
 * interface.
 */
package com.zalvono.dsaudio.injection;

import com.zalvono.dsaudio.App;
import com.zalvono.dsaudio.injection.binding.ActivityBindingModule;
import com.zalvono.dsaudio.injection.binding.BroadcastReceiverBindingModule;
import com.zalvono.dsaudio.injection.binding.ContentProviderBindingModule;
import com.zalvono.dsaudio.injection.binding.FragmentBindingModule;
import com.zalvono.dsaudio.injection.binding.ServiceBindingModule;
import com.zalvono.dsaudio.injection.binding.SupportFragmentBindingModule;
import com.zalvono.dsaudio.injection.binding.WidgetBindingModule;
import com.zalvono.dsaudio.injection.module.ApplicationModule;
import com.zalvono.dsaudio.injection.module.ManagerModule;
import com.zalvono.dsaudio.injection.module.NetModule;

import dagger.Component;
import dagger.android.AndroidInjector;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

/**
 * Bindings marked Singleton in the listed modules are created once per component instance.
 * AndroidSupportInjectionModule supplies the class-keyed factory maps that the binding modules add
 * their entries to.
 */
@Singleton
@Component(modules = {AndroidSupportInjectionModule.class, ApplicationModule.class, ActivityBindingModule.class, BroadcastReceiverBindingModule.class,
        ContentProviderBindingModule.class, ServiceBindingModule.class, FragmentBindingModule.class, SupportFragmentBindingModule.class,
        ManagerModule.class, WidgetBindingModule.class, NetModule.class})
public interface ApplicationInjector extends AndroidInjector<App> {
}
