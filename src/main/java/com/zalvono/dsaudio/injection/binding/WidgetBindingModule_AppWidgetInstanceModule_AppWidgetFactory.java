/*
 * Provides a BroadcastReceiver binding for the AudioWidget subcomponent. get() takes an
 * AudioWidget from its provider and returns whatever AppWidgetInstanceModule.appWidget returns for
 * it, failing on null. create builds the factory, and the static appWidget applies the module call
 * directly.
 */
package com.zalvono.dsaudio.injection.binding;

import android.content.BroadcastReceiver;

import com.zalvono.dsaudio.appwidget.AudioWidget;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WidgetBindingModule_AppWidgetInstanceModule_AppWidgetFactory implements Factory<BroadcastReceiver> {
  private final WidgetBindingModule.AppWidgetInstanceModule module;

  /**
   * Queried on every get(), so each BroadcastReceiver request fetches an AudioWidget first.
   */
  private final Provider<AudioWidget> appWidgetProvider;

  public WidgetBindingModule_AppWidgetInstanceModule_AppWidgetFactory(
      WidgetBindingModule.AppWidgetInstanceModule module,
      Provider<AudioWidget> appWidgetProvider) {
    this.module = module;
    this.appWidgetProvider = appWidgetProvider;
  }

  @Override
  public BroadcastReceiver get() {
    return appWidget(module, appWidgetProvider.get());
  }

  public static WidgetBindingModule_AppWidgetInstanceModule_AppWidgetFactory create(
      WidgetBindingModule.AppWidgetInstanceModule module,
      Provider<AudioWidget> appWidgetProvider) {
    return new WidgetBindingModule_AppWidgetInstanceModule_AppWidgetFactory(module, appWidgetProvider);
  }

  public static BroadcastReceiver appWidget(WidgetBindingModule.AppWidgetInstanceModule instance,
      AudioWidget appWidget) {
    // A null from the module method ends in a NullPointerException from checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.appWidget(appWidget));
  }
}
