/*
 * Provides AppCompatActivity inside the SearchActivity subcomponent. get pulls the SearchActivity
 * from searchActivityProvider and passes it to the module's searchActivity method, which returns
 * the AppCompatActivity. create yields a reusable factory, and the static searchActivity runs the
 * conversion once.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvono.dsaudio.SearchActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ActivityBindingModule_SearchActivityActivityInstanceModule_SearchActivityFactory implements Factory<AppCompatActivity> {
  private final ActivityBindingModule.SearchActivityActivityInstanceModule module;

  private final Provider<SearchActivity> searchActivityProvider;

  public ActivityBindingModule_SearchActivityActivityInstanceModule_SearchActivityFactory(
      ActivityBindingModule.SearchActivityActivityInstanceModule module,
      Provider<SearchActivity> searchActivityProvider) {
    this.module = module;
    this.searchActivityProvider = searchActivityProvider;
  }

  @Override
  public AppCompatActivity get() {
    // The provider is consulted on each call, so nothing is retained between calls.
    return searchActivity(module, searchActivityProvider.get());
  }

  public static ActivityBindingModule_SearchActivityActivityInstanceModule_SearchActivityFactory create(
      ActivityBindingModule.SearchActivityActivityInstanceModule module,
      Provider<SearchActivity> searchActivityProvider) {
    return new ActivityBindingModule_SearchActivityActivityInstanceModule_SearchActivityFactory(module, searchActivityProvider);
  }

  public static AppCompatActivity searchActivity(
      ActivityBindingModule.SearchActivityActivityInstanceModule instance,
      SearchActivity searchActivity) {
    // A null from the module method throws NullPointerException at this point instead of being
    // handed to dependents.
    return Preconditions.checkNotNullFromProvides(instance.searchActivity(searchActivity));
  }
}
