package com.zalvono.dsaudio.playing;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.zalvono.dsaudio.mediasession.service.ChromeCastService;
import com.zalvono.dsaudio.Common;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * The output chosen for playback, and the media router that finds cast devices.
 */
public class PlayingStatusManager {
    private final Context mContext;
    private final PublishSubject<Player> mSwitchPlayer = PublishSubject.create();
    private Player mPlayer = new Player(Player.PlayMode.STREAMING, null);
    private MediaRouteSelector mMediaRouteSelector;

    public PlayingStatusManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public synchronized Player getPlayer() {
        return mPlayer;
    }

    public void setPlayer(Player player) {
        synchronized (this) {
            mPlayer = player;
        }
        Common.setRemotePlayer(player.isRemote());
        mSwitchPlayer.onNext(player);
    }

    /** Back to playing on this device. */
    public void setPlayerInfoStreaming() {
        setPlayer(new Player(Player.PlayMode.STREAMING, null));
    }

    public synchronized boolean isRemotePlayer() {
        return mPlayer.isRemote();
    }

    /** Emits each newly chosen output. */
    public Observable<Player> getSwitchPlayer() {
        return mSwitchPlayer;
    }

    /** Called on the main thread, as MediaRouter requires. */
    public MediaRouter getMediaRouter() {
        return MediaRouter.getInstance(mContext);
    }

    public synchronized MediaRouteSelector getMediaRouteSelector() {
        if (mMediaRouteSelector == null) {
            mMediaRouteSelector = new MediaRouteSelector.Builder()
                    .addControlCategory(CastMediaControlIntent.categoryForCast(ChromeCastService.CAST_APP_ID))
                    .build();
        }
        return mMediaRouteSelector;
    }
}
