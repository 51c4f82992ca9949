/*
 * Makes MyViewModelFactory the app's ViewModelProvider.Factory and adds LoginViewModel to its
 * class-keyed map.
 */
package com.zalvono.dsaudio.injection.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.zalvono.dsaudio.injection.MyViewModelFactory;
import com.zalvono.dsaudio.injection.ViewModelKey;
import com.zalvono.dsaudio.ui.login.LoginViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * The view models of the screens, created through MyViewModelFactory.
 */
@dagger.Module
public abstract class ViewModelModule {
    @Binds
    abstract ViewModelProvider.Factory bindViewModelFactory(MyViewModelFactory factory);

    /**
     * Adding another view model needs an entry like this one, or the factory throws for its class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginViewModel.class)
    abstract ViewModel bindLoginViewModel(LoginViewModel viewModel);
}
