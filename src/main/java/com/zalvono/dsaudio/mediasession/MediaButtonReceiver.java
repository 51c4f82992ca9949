/*
 * Turns the app's own button actions into what the androidx media-button receiver expects. Play,
 * pause, previous and next become a synthetic ACTION_MEDIA_BUTTON intent carrying a key-down
 * event, which the superclass passes on to the playback service. Shuffle and repeat have no key
 * code, so they are started on the service directly, whose onStartCommand matches them against
 * ACTION_SHUFFLE and ACTION_REPEAT. Any other intent, such as a real headset button, goes to the
 * superclass unchanged.
 */
package com.zalvono.dsaudio.mediasession;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;

import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

/**
 * Media buttons (headset, notification) and the widget's buttons: play, pause, previous and next
 * go to the playback service as media-button key events; shuffle and repeat as their own commands.
 */
public class MediaButtonReceiver extends androidx.media.session.MediaButtonReceiver {
    private static final String ACTION_PREFIX = "com.zalvono.DSaudio.ACTION_";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent gives a null action, which matches none of the app actions and falls to
        // the last branch.
        String action = intent == null ? null : intent.getAction();
        int keyCode;
        if ((ACTION_PREFIX + "PLAY").equals(action)) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PLAY;
        } else if ((ACTION_PREFIX + "PAUSE").equals(action)) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PAUSE;
        } else if ((ACTION_PREFIX + "PREV").equals(action)) {
            keyCode = KeyEvent.KEYCODE_MEDIA_PREVIOUS;
        } else if ((ACTION_PREFIX + "NEXT").equals(action)) {
            keyCode = KeyEvent.KEYCODE_MEDIA_NEXT;
        } else if ((ACTION_PREFIX + "SHUFFLE").equals(action) || (ACTION_PREFIX + "REPEAT").equals(action)) {
            // The prefix plus SHUFFLE or REPEAT spells exactly the service's ACTION_SHUFFLE and
            // ACTION_REPEAT, so the action is passed on as it came.
            Intent command = new Intent(action).setComponent(findService(context));
            context.startService(command);
            return;
        } else {
            super.onReceive(context, intent);
            return;
        }
        // KeyEvent times are on the uptime clock, so both the down time and the event time are
        // taken from it; only a down event is built, with repeat count 0.
        long now = SystemClock.uptimeMillis();
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
        super.onReceive(context, button);
    }

    /** The app's media browser service, which plays on this device. */
    private static ComponentName findService(Context context) {
        Intent query = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(query, 0);
        // Only this app's package is queried and the first match is used; with no match there is
        // no component to start, so this throws.
        if (services.isEmpty()) {
            throw new IllegalStateException("No media browser service in " + context.getPackageName());
        }
        return new ComponentName(context, services.get(0).serviceInfo.name);
    }
}
