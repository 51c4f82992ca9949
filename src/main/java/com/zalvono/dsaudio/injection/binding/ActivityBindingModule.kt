package com.zalvono.dsaudio.injection.binding

import androidx.appcompat.app.AppCompatActivity
import com.zalvono.dsaudio.LoginActivity
import com.zalvono.dsaudio.MainActivity
import com.zalvono.dsaudio.PlayerChooserActivity
import com.zalvono.dsaudio.SearchActivity
import com.zalvono.dsaudio.download.TaskActivity
import com.zalvono.dsaudio.injection.module.AppCompatActivityModule
import com.zalvono.dsaudio.injection.module.ContextBasedModule
import com.zalvono.dsaudio.injection.module.ViewModelModule
import com.zalvono.dsaudio.ui.settings.DisplayPreferenceActivity
import com.zalvono.dsaudio.ui.splash.SplashActivity
import dagger.Module
import dagger.Provides
import dagger.android.ContributesAndroidInjector

/**
 * Contributes all activity classes for dependency injection.
 *
 * Each activity is injected with the modules specified in its annotation.
 */
@Module
abstract class ActivityBindingModule {
    /**
     * dagger.android generates a subcomponent for each annotated method, and the listed modules
     * are installed in that subcomponent, so their bindings exist only while that activity is
     * being injected.
     */
    @ContributesAndroidInjector(modules = [SplashActivityInstanceModule::class])
    abstract fun splashActivity(): SplashActivity

    @ContributesAndroidInjector(modules = [LoginActivityInstanceModule::class])
    abstract fun loginActivity(): LoginActivity

    @ContributesAndroidInjector(modules = [MainActivityInstanceModule::class])
    abstract fun mainActivity(): MainActivity

    @ContributesAndroidInjector(modules = [PlayerChooserActivityInstanceModule::class])
    abstract fun playerChooserActivity(): PlayerChooserActivity

    @ContributesAndroidInjector(modules = [SearchActivityActivityInstanceModule::class])
    abstract fun searchActivity(): SearchActivity

    @ContributesAndroidInjector(modules = [TaskActivityInstanceModule::class])
    abstract fun taskActivity(): TaskActivity

    @ContributesAndroidInjector(modules = [DisplayPreferenceActivityInstanceModule::class])
    abstract fun displayPreferenceActivity(): DisplayPreferenceActivity

    /**
     * The activity instance is bound in its subcomponent by dagger.android, which lets this
     * provider take it as a parameter and pass it through as AppCompatActivity.
     */
    @Module(includes = [AppCompatActivityModule::class, ContextBasedModule::class])
    class SearchActivityActivityInstanceModule {
        @Provides
        fun searchActivity(searchActivity: SearchActivity): AppCompatActivity {
            return searchActivity
        }
    }

    @Module(includes = [AppCompatActivityModule::class, ContextBasedModule::class])
    class DisplayPreferenceActivityInstanceModule {
        @Provides
        fun displayPreferenceActivity(activity: DisplayPreferenceActivity): AppCompatActivity {
            return activity
        }
    }

    /**
     * Includes only AppCompatActivityModule, so ContextBasedModule bindings are absent from this
     * activity's graph, as they are for the task and splash activities.
     */
    @Module(includes = [AppCompatActivityModule::class])
    class PlayerChooserActivityInstanceModule {
        @Provides
        fun appCompatActivity(playerChooserActivity: PlayerChooserActivity): AppCompatActivity {
            return playerChooserActivity
        }
    }

    @Module(includes = [AppCompatActivityModule::class])
    class TaskActivityInstanceModule {
        @Provides
        fun appCompatActivity(taskActivity: TaskActivity): AppCompatActivity {
            return taskActivity
        }
    }

    /**
     * The only nested module that adds ViewModelModule, so view model bindings from it are
     * available to LoginActivity alone among these activities.
     */
    @Module(includes = [
        AppCompatActivityModule::class,
        ViewModelModule::class
    ])
    class LoginActivityInstanceModule {
        @Provides
        fun appCompatActivity(loginActivity: LoginActivity): AppCompatActivity {
            return loginActivity
        }
    }

    @Module(includes = [
        AppCompatActivityModule::class,
        ContextBasedModule::class
    ])
    class MainActivityInstanceModule {
        @Provides
        fun appCompatActivity(mainActivity: MainActivity): AppCompatActivity {
            return mainActivity
        }
    }

    /**
     * Binding the same AppCompatActivity type in each subcomponent does not conflict, because each
     * subcomponent installs exactly one of these modules.
     */
    @Module(includes = [AppCompatActivityModule::class])
    class SplashActivityInstanceModule {
        @Provides
        fun appCompatActivity(splashActivity: SplashActivity): AppCompatActivity {
            return splashActivity
        }
    }
}
