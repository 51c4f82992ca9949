package com.zalvono.dsaudio.playing;

import androidx.mediarouter.media.MediaRouter;

/**
 * Where the music plays: this device, a cast device (with its media route), or a player of the
 * server.
 */
public class Player {
    public enum PlayMode {
        STREAMING,
        CHROMECAST,
        REMOTE
    }

    private final PlayMode mPlayMode;
    private final MediaRouter.RouteInfo mRouteInfo;

    /**
     * routeInfo is kept as given and may be null.
     */
    public Player(PlayMode playMode, MediaRouter.RouteInfo routeInfo) {
        mPlayMode = playMode;
        mRouteInfo = routeInfo;
    }

    public boolean isPlayModeChromeCast() {
        return mPlayMode == PlayMode.CHROMECAST;
    }

    public boolean isRemote() {
        // CHROMECAST and REMOTE both count as remote; only STREAMING plays on this device.
        return mPlayMode != PlayMode.STREAMING;
    }

    /** The cast route, or null for the other play modes. */
    public MediaRouter.RouteInfo getRouteInfo() {
        return mRouteInfo;
    }
}
