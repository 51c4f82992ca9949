/*
 * Turns a playback-viewer broadcast into a launch of the activity that handles the player action;
 * the new-task flag is needed because a receiver's context is not an activity.
 */
package com.zalvono;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.zalvono.DSaudio.PLAYBACK_VIEWER".equals(intent.getAction())) {
			Intent wakeAndUnlock = new Intent("com.zalvono.dsaudio.PLAYER");
			wakeAndUnlock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(wakeAndUnlock);
		}
	}
	
}
