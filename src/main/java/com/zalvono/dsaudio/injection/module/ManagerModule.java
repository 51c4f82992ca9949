package com.zalvono.dsaudio.injection.module;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.zalvono.dsaudio.StateManager;
import com.zalvono.dsaudio.injection.qualifier.ApplicationContext;
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService;
import com.zalvono.dsaudio.mediasession.service.ChromeCastService;
import com.zalvono.dsaudio.mediasession.service.PlaybackService;
import com.zalvono.dsaudio.mediasession.service.RemoteControllerService;
import com.zalvono.dsaudio.playing.Player;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.provider.AudioDatabaseUtils;
import com.zalvono.sylib.history.ShareHistoryManager;

import dagger.Provides;

/**
 * The app-wide managers and settings that the screens, services and the widget share.
 */
@dagger.Module
public class ManagerModule {
    @Provides
    SharedPreferences provideSharedPreferences(@ApplicationContext Context context) {
        // Uses the application context, so every component gets the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Provides
    StateManager provideStateManager() {
        return StateManager.getInstance();
    }

    /**
     * Shared by every injector that repeats this module, and by the widget's.
     */
    private static PlayingStatusManager sPlayingStatusManager;

    /**
     * One for the app; not a scoped binding, as the widget's injector repeats this module, which
     * Dagger allows only for modules without scoped bindings.
     */
    @Provides
    static synchronized PlayingStatusManager providePlayingStatusManager(@ApplicationContext Context context) {
        // The method lock keeps two threads from making two instances on the first call.
        if (sPlayingStatusManager == null) {
            sPlayingStatusManager = new PlayingStatusManager(context);
        }
        return sPlayingStatusManager;
    }

    /** The output that plays now (this device or another player). */
    @Provides
    Player providePlayer(PlayingStatusManager playingStatusManager) {
        // Read when the binding is provided. A later switch of output does not reach what was
        // injected earlier.
        return playingStatusManager.getPlayer();
    }

    @Provides
    AudioDatabaseUtils provideAudioDatabaseUtils(@ApplicationContext Context context) {
        return new AudioDatabaseUtils(context.getContentResolver());
    }

    @Provides
    ShareHistoryManager provideShareHistoryManager(@ApplicationContext Context context) {
        return ShareHistoryManager.getInstance(context, "com.zalvono.dsaudio");
    }

    /** The media browser service of the output that plays now: this device, a Cast device or a player on the NAS. */
    @Provides
    Class<? extends AbstractMediaBrowserService> provideMediaBrowserServiceClass(PlayingStatusManager playingStatusManager) {
        Player player = playingStatusManager.getPlayer();
        // Cast is checked before remote, so Cast wins if both report true. The choice is made
        // again at each injection.
        return player.isPlayModeChromeCast() ? ChromeCastService.class
                : player.isRemote() ? RemoteControllerService.class : PlaybackService.class;
    }
}
