package com.zalvono.lib.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;

import com.zalvono.lib.util.DeviceInfo;

/**
 * Shows a subclass-supplied layout, then after a fixed delay forwards to the activity named by
 * getEmptyGuardActivityName() and closes itself.
 */
public abstract class AbstractSplashActivity extends FragmentActivity {
	// The duration of splash screen in millisec.
	private static final int SPLASH_DISPLAY_LENGHT = 1000;
	
	/**
	 * in splash screen, the background of the activity, like an image with logo, is most important. But this background might
	 * be different for each app, thus each subclass provides its own layout.
	 */
	public abstract int getBackgroundLayoutId();
	/**
	 * Used as the Intent action string, so it must match an action the target activity declares.
	 */
	public abstract String getEmptyGuardActivityName();
	
	/**
	 * Checks whether current should auto-login, after SPLASH_DISPLAY_LENGHT, get into EmptyGuardActivity.
	 * Also, whether we should switch to login page or main activity depends on here.
	 * Each app has different behavior about this checking, thus in abstract class we don't know what to do and thus this
	 * function is abstracted. 
	 * @return whether will auto-login
	 */
	public abstract boolean checkLoginFromIntent(Intent it);
	
	protected DeviceInfo mDeviceInfo = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDeviceInfo = new DeviceInfo(this);
		setContentView(getBackgroundLayoutId());
		// The Handler binds to this thread's looper, so the redirect runs on the UI thread about
		// one second later, even if the user has already left.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent mainIntent = new Intent(getEmptyGuardActivityName());
				
				// clear_top: cause activities above SplashActivity to be closed because we will launch from SplashActivity soon.
				mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// check login data exists and set the intent
				checkLoginFromIntent(mainIntent);

				startActivity(mainIntent);
				// Finishing keeps the splash screen out of the back stack.
				AbstractSplashActivity.this.finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
		
	}
}
