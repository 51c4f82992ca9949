/*
 * Registers a Dagger Android injector for AudioWidget; in the generated subcomponent, the widget
 * being injected is also bound as a BroadcastReceiver.
 */
package com.zalvono.dsaudio.injection.binding

import android.content.BroadcastReceiver

import com.zalvono.dsaudio.appwidget.AudioWidget
import com.zalvono.dsaudio.injection.module.BroadcastReceiverModule
import com.zalvono.dsaudio.injection.module.ManagerModule

import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

@Module
abstract class WidgetBindingModule {

    @Module(includes = [BroadcastReceiverModule::class])
    class AppWidgetInstanceModule {
        @Provides
        fun appWidget(appWidget: AudioWidget): BroadcastReceiver {
            return appWidget
        }
    }

    @ContributesAndroidInjector(modules = [AppWidgetInstanceModule::class, ManagerModule::class])
    abstract fun provideAppWidget(): AudioWidget
}
