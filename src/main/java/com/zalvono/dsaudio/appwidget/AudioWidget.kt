/*
 * Renders a home-screen playback widget from playback details that arrive by broadcast and are
 * kept in companion fields, which every instance of the provider shares for the life of the
 * process. Each entry point (any received broadcast, the system update and a resize) builds fresh
 * RemoteViews, picks a layout from the widget's size through getLayout, fills it through
 * updateViewState and hands it to the AppWidgetManager. updateViewState draws the cover, texts and
 * button icons, then wires the buttons to broadcasts that request play, pause, previous, next,
 * shuffle or repeat. Each entry point injects dependencies first, before the queue manager is
 * asked for cover art.
 */
package com.zalvono.dsaudio.appwidget

import android.app.PendingIntent
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RemoteViews
import com.zalvono.dsaudio.Common
import com.zalvono.dsaudio.R
import com.zalvono.dsaudio.mediasession.service.AbstractMediaBrowserService
import com.zalvono.dsaudio.model.data.PlayingQueueManager
import com.zalvono.dsaudio.ui.splash.SplashActivity
import dagger.android.AndroidInjection
import javax.inject.Inject
import javax.inject.Provider
import kotlin.math.roundToInt

class AudioWidget : AppWidgetProvider() {
    /**
     * Last known playback details, read by updateViewState and written only by onReceive and
     * reset; STATE_NONE and null modes draw the play, plain shuffle and plain repeat icons.
     */
    companion object {
        private var mediaId: String? = null
        private var title: String? = null
        private var album: String? = null
        private var artist: String? = null
        private var state: Int = PlaybackStateCompat.STATE_NONE
        private var shuffle: Common.ShuffleMode? = null
        private var repeat: Common.RepeatMode? = null
    }

    @Inject
    lateinit var classProvider: Provider<Class<out AbstractMediaBrowserService>>

    @Inject
    lateinit var playingQueueManager: PlayingQueueManager

    /**
     * super.onReceive runs first so the standard widget broadcasts still reach onUpdate and the
     * other callbacks; afterwards every broadcast, whatever its action, redraws all placed widgets
     * with the stored details.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        AndroidInjection.inject(this, context)
        super.onReceive(context, intent)
        if ("com.zalvono.DSaudio.ACTION_APPWIDGET_UPDATE" == intent?.action) {
            // Absent keys read as 0 or null by Bundle defaults, and a broadcast with no extras at
            // all clears every field.
            intent?.extras?.apply {
                state = getInt("state")
                mediaId = getString("mediaId")
                title = getString("title")
                artist = getString("artist")
                album = getString("album")
                shuffle = Common.ShuffleMode.fromId(getInt("shuffle"))
                repeat = Common.RepeatMode.fromId(getInt("repeat"))
                // A mediaId of not_playing wipes the values just read, so the widget falls back to
                // its idle look.
                if ("not_playing" == mediaId) {
                    reset()
                }
            } ?: reset()
        }
        context?.run {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            val widgetComponent = ComponentName(this, AudioWidget::class.java)
            // Each widget's own minimum size picks its layout, so instances of different sizes can
            // show different layouts.
            for (appWidgetId in appWidgetManager.getAppWidgetIds(widgetComponent)) {
                val widgetView = RemoteViews(packageName,
                    getLayout(appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                        appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)))
                updateViewState(widgetView, context)
                appWidgetManager.updateAppWidget(appWidgetId, widgetView)
            }
        }
    }

    /**
     * Runs when a widget is resized; only that widget is redrawn, and the new size may give it
     * another layout.
     */
    override fun onAppWidgetOptionsChanged(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, newOptions: Bundle) {
        AndroidInjection.inject(this, context)
        newOptions.apply {
            val widgetView = RemoteViews(context.packageName, getLayout(getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)))
            updateViewState(widgetView, context)
            appWidgetManager.updateAppWidget(appWidgetId, widgetView)
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        AndroidInjection.inject(this, context)
        appWidgetIds.apply {
            for (appWidgetId in this) {
                val widgetView = RemoteViews(context.packageName,
                    getLayout(appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                        appWidgetManager.getAppWidgetOptions(appWidgetId).getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)))
                updateViewState(widgetView, context)
                appWidgetManager.updateAppWidget(appWidgetId, widgetView)
            }
        }
    }

    private fun setOnClickPendingIntent(remoteViews: RemoteViews, context: Context) {
        with(context) {
            // The play button's request follows the state at render time: STATE_PLAYING yields a
            // pause request, any other state a play request.
            val intent = if (state == PlaybackStateCompat.STATE_PLAYING) Intent("com.zalvono.DSaudio.ACTION_PAUSE") else Intent("com.zalvono.DSaudio.ACTION_PLAY")
            intent.setPackage(packageName)
            // All five PendingIntents use request code 0 but differ in action, so the system keeps
            // them apart instead of one replacing another.
            remoteViews.setOnClickPendingIntent(R.id.widget_play,
                    PendingIntent.getBroadcast(this, 0, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE))
            val prevIntent = Intent("com.zalvono.DSaudio.ACTION_PREV")
            prevIntent.setPackage(packageName)
            remoteViews.setOnClickPendingIntent(R.id.widget_prev,
                    PendingIntent.getBroadcast(this, 0, prevIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE))
            val nextIntent = Intent("com.zalvono.DSaudio.ACTION_NEXT")
            nextIntent.setPackage(packageName)
            remoteViews.setOnClickPendingIntent(R.id.widget_next,
                    PendingIntent.getBroadcast(this, 0, nextIntent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE))
            // Shuffle and repeat are wired only outside widget_1x, the same split updateViewState
            // uses for their icons and texts.
            if (remoteViews.layoutId != R.layout.widget_1x) {
                val shuffleIntent = Intent("com.zalvono.DSaudio.ACTION_SHUFFLE")
                shuffleIntent.setPackage(packageName)
                remoteViews.setOnClickPendingIntent(R.id.widget_shuffle,
                        PendingIntent.getBroadcast(this, 0, shuffleIntent, FLAG_UPDATE_CURRENT or
                                FLAG_IMMUTABLE))
                val repeatIntent = Intent("com.zalvono.DSaudio.ACTION_REPEAT")
                repeatIntent.setPackage(packageName)
                remoteViews.setOnClickPendingIntent(R.id.widget_repeat,
                        PendingIntent.getBroadcast(this, 0, repeatIntent, FLAG_UPDATE_CURRENT or
                                FLAG_IMMUTABLE))
            }
        }
    }

    private fun updateViewState(widgetView: RemoteViews, context: Context) {
        with(context) {
            val intent = Intent(this, SplashActivity::class.java).apply {
                action = "com.zalvono.dsaudio.openui"
            }
            widgetView.setOnClickPendingIntent(R.id.widget_cover,
                    PendingIntent.getActivity(this, 0, intent, FLAG_IMMUTABLE))

            // Buffering counts as playing here, so the pause image shows while loading.
            val playResId =
                when (state) {
                    PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> R.drawable.player_btn_pause
                    else -> R.drawable.player_btn_play
                }
            widgetView.setImageViewResource(R.id.widget_play, playResId)
            // With no mediaId, or when the queue manager returns no bitmap, the placeholder
            // thumbnail is shown.
            val albumBitmap: Bitmap? = mediaId?.let { playingQueueManager.getAlbumBitmap(context, it) }
            if (albumBitmap == null) {
                widgetView.setImageViewResource(R.id.widget_cover, R.drawable.thumbnail_song)
            } else {
                widgetView.setImageViewBitmap(R.id.widget_cover, albumBitmap)
            }
            if (widgetView.layoutId != R.layout.widget_1x) {
                widgetView.setTextViewText(R.id.widget_title, title)
                widgetView.setTextViewText(R.id.widget_album_text, album)
                widgetView.setTextViewText(R.id.widget_artist, artist)
                widgetView.setImageViewResource(R.id.widget_shuffle,
                        when (shuffle) {
                            Common.ShuffleMode.AUTO -> R.drawable.bt_shuffle_action
                            else -> R.drawable.bt_shuffle
                        })
                widgetView.setImageViewResource(R.id.widget_repeat, when (repeat) {
                    Common.RepeatMode.ALL -> R.drawable.bt_repeat_action
                    Common.RepeatMode.ONE -> R.drawable.bt_repeat_one
                    else -> R.drawable.bt_repeat
                })
            } else {
                // widget_1x shows one text line: artist A and title B give "A - B", an empty
                // artist gives just the title, an empty title just the artist.
                widgetView.setTextViewText(R.id.widget_title, when {
                    artist.isNullOrEmpty() -> title
                    !title.isNullOrEmpty() -> "$artist - $title"
                    else -> artist
                })
            }
            // Click handlers come last because they depend on the chosen layoutId and the current
            // state.
            setOnClickPendingIntent(widgetView, this)
        }
    }

    // Picks the layout from the widget's width/height ratio and its height in cells.
    private fun getLayout(width: Int, height: Int): Int {
        // The ratio is rounded to whole cells: width 250 and height 110 give 2.27, so 2; a height
        // of 0 forces 3, which means widget_1x.
        val widthCount: Int = when {
            height > 0 -> (1F * width / height).roundToInt()
            else -> 3
        }
        // Height 110 gives 2.0 and height 170 gives about 2.86.
        val heightCount: Double = (height + 30.0) / 70
        // Checks run in order: 250 by 110 gives widget_2x, 320 by 100 gives widget_1x, 250 by 250
        // (ratio 1, height 4.0) gives widget_3x.
        return when {
            widthCount >= 3 || heightCount < 2 -> R.layout.widget_1x
            widthCount >= 2 || heightCount < 3 -> R.layout.widget_2x
            else -> R.layout.widget_3x
        }
    }

    /**
     * Modes become NONE rather than null; both fall to the default icons in updateViewState.
     */
    private fun reset() {
        mediaId = null
        title = null
        album = null
        artist = null
        state = PlaybackStateCompat.STATE_NONE
        shuffle = Common.ShuffleMode.NONE
        repeat = Common.RepeatMode.NONE
    }
}
