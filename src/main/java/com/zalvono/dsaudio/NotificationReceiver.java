/*
 * Opens the player screen when the PLAYBACK_VIEWER broadcast arrives, choosing the phone or tablet
 * player action by Common.gIsMobile; other actions are ignored.
 */
package com.zalvono.DSaudio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive (Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.zalvono.DSaudio.PLAYBACK_VIEWER".equals(action)) {
            Intent targetIntent;
            if (Common.gIsMobile) 
                targetIntent = new Intent("com.zalvono.dsaudio.PLAYER");
            else    
                targetIntent = new Intent("com.zalvono.dsaudio.TABLET_PLAYER");


            // Required because a receiver's Context is not an Activity, and starting an activity
            // from one needs a new task.
            targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(targetIntent);
        }
    }

}
