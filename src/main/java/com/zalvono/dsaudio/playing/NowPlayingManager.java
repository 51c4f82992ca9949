package com.zalvono.dsaudio.playing;

import javax.inject.Inject;

/**
 * The now-playing helper the media browser services are handed (lazily, through a provider). No
 * present code calls a member of it, so it is no more than the injectable type.
 */
public class NowPlayingManager {
    /**
     * The empty constructor lets the injector create it.
     */
    @Inject
    public NowPlayingManager() {
    }
}
