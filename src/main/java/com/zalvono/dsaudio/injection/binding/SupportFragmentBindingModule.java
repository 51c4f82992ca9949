/*
 * Registers a subcomponent injector for each of fourteen fragment classes, the volume dialog among
 * them. Every instance module binds the fragment being injected as Fragment and includes
 * FragmentModule. That fragment's Context, FragmentActivity and FragmentManager therefore come
 * from its host activity, along with the ContextBasedModule bindings. The player's instance module
 * also decides which lyric page and queue page objects the player fragment receives.
 */
package com.zalvono.dsaudio.injection.binding;

import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.fragment.ContainerFragment;
import com.zalvono.dsaudio.fragment.ContainerSongFragment;
import com.zalvono.dsaudio.fragment.FileSongFragment;
import com.zalvono.dsaudio.fragment.HomePageDefaultGenreFragment;
import com.zalvono.dsaudio.fragment.HomePagePinsFragment;
import com.zalvono.dsaudio.fragment.LyricFragment;
import com.zalvono.dsaudio.fragment.PhoneLyricFragment;
import com.zalvono.dsaudio.fragment.PlayerFragment;
import com.zalvono.dsaudio.fragment.PlayingQueueFragment;
import com.zalvono.dsaudio.fragment.PlaylistFragment;
import com.zalvono.dsaudio.fragment.PlaylistSongFragment;
import com.zalvono.dsaudio.fragment.RadioFragment;
import com.zalvono.dsaudio.fragment.RatingFragment;
import com.zalvono.dsaudio.fragment.TabletLyricFragment;
import com.zalvono.dsaudio.injection.Constants;
import com.zalvono.dsaudio.injection.module.FragmentModule;
import com.zalvono.dsaudio.ui.volume.VolumeDialog;

import javax.inject.Named;

import dagger.Module;
import dagger.Provides;
import dagger.android.ContributesAndroidInjector;

/**
 * The support-library fragments and the volume dialog; each gets its own injector, with Fragment
 * bound to the fragment being injected.
 */
@Module
public abstract class SupportFragmentBindingModule {
    /**
     * Each contributed injector installs only its listed module, so the Fragment binding inside
     * refers to the fragment of that class.
     */
    @ContributesAndroidInjector(modules = ContainerFragmentInstanceModule.class)
    abstract ContainerFragment containerFragment();

    @ContributesAndroidInjector(modules = ContainerSongFragmentInstanceModule.class)
    abstract ContainerSongFragment containerSongFragment();

    @ContributesAndroidInjector(modules = FileSongFragmentInstanceModule.class)
    abstract FileSongFragment fileSongFragment();

    @ContributesAndroidInjector(modules = HomePageDefaultGenreFragmentInstanceModule.class)
    abstract HomePageDefaultGenreFragment homePageDefaultGenreFragment();

    @ContributesAndroidInjector(modules = HomePagePinsFragmentInstanceModule.class)
    abstract HomePagePinsFragment homePagePinsFragment();

    /**
     * PhoneLyricFragment and TabletLyricFragment each have their own injector as well, so the
     * instances built with new in PlayerFragmentInstanceModule still have an injector for their
     * class when they ask for one.
     */
    @ContributesAndroidInjector(modules = PhoneLyricFragmentInstanceModule.class)
    abstract PhoneLyricFragment phoneLyricFragment();

    @ContributesAndroidInjector(modules = PlayerFragmentInstanceModule.class)
    abstract PlayerFragment playerFragment();

    @ContributesAndroidInjector(modules = PlayingQueueFragmentInstanceModule.class)
    abstract PlayingQueueFragment playingQueueFragment();

    @ContributesAndroidInjector(modules = PlaylistFragmentInstanceModule.class)
    abstract PlaylistFragment playlistFragment();

    /**
     * The songs screen of a playlist; the fragment's arguments, not this injector, carry which
     * playlist it shows.
     */
    @ContributesAndroidInjector(modules = PlaylistSongFragmentInstanceModule.class)
    abstract PlaylistSongFragment playlistSongFragment();

    @ContributesAndroidInjector(modules = RadioFragmentInstanceModule.class)
    abstract RadioFragment radioFragment();

    @ContributesAndroidInjector(modules = RatingFragmentInstanceModule.class)
    abstract RatingFragment ratingFragment();

    @ContributesAndroidInjector(modules = TabletLyricFragmentInstanceModule.class)
    abstract TabletLyricFragment tabletLyricFragment();

    /**
     * The volume dialog is injected the same way as the fragments, through a Fragment binding.
     */
    @ContributesAndroidInjector(modules = VolumeFragmentInstanceModule.class)
    abstract VolumeDialog volumeDialog();

    /**
     * Includes FragmentModule, whose provideActivity calls requireActivity(), so injection has to
     * happen while the fragment is attached.
     */
    @Module(includes = FragmentModule.class)
    public static class ContainerFragmentInstanceModule {
        /**
         * Returning the injected fragment as Fragment is the input FragmentModule needs to reach
         * the activity.
         */
        @Provides
        Fragment provideFragment(ContainerFragment containerFragment) {
            return containerFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class ContainerSongFragmentInstanceModule {
        @Provides
        Fragment provideFragment(ContainerSongFragment containerSongFragment) {
            return containerSongFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class FileSongFragmentInstanceModule {
        @Provides
        Fragment provideFragment(FileSongFragment fileSongFragment) {
            return fileSongFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class HomePageDefaultGenreFragmentInstanceModule {
        @Provides
        Fragment provideFragment(HomePageDefaultGenreFragment homePageDefaultGenreFragment) {
            return homePageDefaultGenreFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class HomePagePinsFragmentInstanceModule {
        @Provides
        Fragment provideFragment(HomePagePinsFragment homePagePinsFragment) {
            return homePagePinsFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class PhoneLyricFragmentInstanceModule {
        @Provides
        Fragment provideFragment(PhoneLyricFragment phoneLyricFragment) {
            return phoneLyricFragment;
        }
    }

    /**
     * Besides the Fragment binding, this module supplies the player fragment's lyric and queue
     * pages; neither provider is scoped, so each injection point gets a fresh fragment instance.
     */
    @Module(includes = FragmentModule.class)
    public static class PlayerFragmentInstanceModule {
        @Provides
        Fragment provideFragment(PlayerFragment playerFragment) {
            return playerFragment;
        }

        /** The lyric page of the player: the phone layout below 10 inches, else the tablet one. */
        @Provides
        LyricFragment provideLyricFragment(@Named(Constants.LESS_THEN_10_INCH) boolean lessThen10) {
            // The flag comes from ContextBasedModule, resolved against the player's activity, and
            // is true when the smallest width is below 720 dp. Example: a 600 dp device gets
            // PhoneLyricFragment; an 800 dp tablet gets TabletLyricFragment.
            return lessThen10 ? new PhoneLyricFragment() : new TabletLyricFragment();
        }

        /**
         * A new queue page is created on each request.
         */
        @Provides
        PlayingQueueFragment providePlayingQueueFragment(PlayerFragment playerFragment) {
            return new PlayingQueueFragment();
        }
    }

    /**
     * Binds the queue fragment for its own injection, separate from the instance
     * PlayerFragmentInstanceModule hands out.
     */
    @Module(includes = FragmentModule.class)
    public static class PlayingQueueFragmentInstanceModule {
        @Provides
        Fragment provideFragment(PlayingQueueFragment playingQueueFragment) {
            return playingQueueFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class PlaylistFragmentInstanceModule {
        @Provides
        Fragment provideFragment(PlaylistFragment playlistFragment) {
            return playlistFragment;
        }
    }

    /**
     * This is the injector that fills in PlaylistSongFragment's fields when it is attached.
     */
    @Module(includes = FragmentModule.class)
    public static class PlaylistSongFragmentInstanceModule {
        @Provides
        Fragment provideFragment(PlaylistSongFragment playlistSongFragment) {
            return playlistSongFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class RadioFragmentInstanceModule {
        @Provides
        Fragment provideFragment(RadioFragment radioFragment) {
            return radioFragment;
        }
    }

    /**
     * RatingFragment's PlayingQueueManager field is filled through this injector.
     */
    @Module(includes = FragmentModule.class)
    public static class RatingFragmentInstanceModule {
        @Provides
        Fragment provideFragment(RatingFragment ratingFragment) {
            return ratingFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class TabletLyricFragmentInstanceModule {
        /**
         * Binds the tablet lyric page for its own injection, as PhoneLyricFragment's module does
         * for the phone one.
         */
        @Provides
        Fragment provideFragment(TabletLyricFragment tabletLyricFragment) {
            return tabletLyricFragment;
        }
    }

    @Module(includes = FragmentModule.class)
    public static class VolumeFragmentInstanceModule {
        /**
         * VolumeDialog can be returned as Fragment because it is a Fragment subclass; it then gets
         * the same activity-based bindings as the fragments.
         */
        @Provides
        Fragment provideFragment(VolumeDialog volumeDialog) {
            return volumeDialog;
        }
    }
}
