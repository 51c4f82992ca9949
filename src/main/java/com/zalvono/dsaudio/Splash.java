/*
 * Shows the splash layout for a short delay, then binds to the playback service. Once connected,
 * it starts the EMPTY page with CLEAR_TOP and finishes. If the launch URI names a server other
 * than the current one, it logs out and passes the address, credentials and HTTPS choice as
 * extras. Otherwise, when something is playing or paused, it asks for a redirect to the phone or
 * tablet main page and auto-login with the last saved login. onDestroy releases the service
 * binding.
 */
package com.zalvono.DSaudio;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

public class Splash extends Activity {
	/**
	 * Delay in milliseconds before binding to the service.
	 */
	private static final int SPLASH_DISPLAY_LENGHT = 1000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

        new Handler().postDelayed(new Runnable() {

        	@Override
            public void run() {
        		ServiceOperator.bindToService(Common.gPlayMode, Splash.this, new ServiceConnection() {
    				@Override
    				public void onServiceConnected(ComponentName classname, IBinder obj) {
    					Intent mainIntent = new Intent("com.zalvono.dsaudio.EMPTY");
    					mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    					// if has valid login information from intent, it doesn't need to ask user to do auto-login
    					if (!checkLoginFromIntent(mainIntent)) {
    						// Only an active or paused session triggers the redirect; otherwise
    						// the EMPTY page gets no redirect extras.
    						if (ServiceOperator.isPlaying() || ServiceOperator.isPause()) {
	            				if (Common.getDeviceInfo(Splash.this).isMobile())
	            					mainIntent.putExtra("redirect", "com.zalvono.dsaudio.MAIN");
	            				else
	            					mainIntent.putExtra("redirect", "com.zalvono.dsaudio.TABLET_MAIN");
	            				mainIntent.putExtra("ClearQueue", false);

	            				CacheManager mCacheMan = new CacheManager(Splash.this);
	            				Item loginItem = mCacheMan.doLoadLatestLogin();
	            				if (null != loginItem){
	            					String modeName = loginItem.getID();
	            					Common.gPlayerName = modeName;
	            					Common.gPlayMode = ServiceOperator.PLAY_MODE.getModeByName(modeName);
	            					mainIntent.putExtra("AUTO_LOGIN", true);
	            				}
	            			}
    					}
    					startActivity(mainIntent);
    					finish();
    				}

    				@Override
    				public void onServiceDisconnected(ComponentName classname) {}
    				
    				// reads login information from the URI this activity was started with
    				public boolean checkLoginFromIntent(Intent loginIntent)
    				{
    					Uri loginInfo = getIntent().getData();
    					if (loginInfo == null)
    						return false;
    					
    					String strIP = loginInfo.getHost();
    					if (strIP == null || "" == strIP)
    						return false;
    					
    					boolean useHTTPS = false;
    					String scheme = loginInfo.getScheme();
    					if (scheme.equalsIgnoreCase("synoaudios"))
    						useHTTPS = true;
    					int port = loginInfo.getPort();
    					if (port > 0)
    						strIP += ":" + port;
    					else
    						strIP += ":" + (useHTTPS ? 5001 : 5000);
    					
    					if (Common.gDSIP.equalsIgnoreCase(strIP))
    						return false;
    					
    					Common.doLogout(null);
    					
    					String user = null;
    					String pass = null;
    					String userInfo = loginInfo.getUserInfo();
    					if (userInfo != null && "" != userInfo)
    					{
    						// Splitting at the first colon only lets the password itself contain
    						// colons. With no colon the password stays null.
    						String[] userCreds = userInfo.split(":", 2);
    						user = userCreds[0];
    						if (userCreds.length > 1)
    							pass = userCreds[1];
    					}
    					
    					loginIntent.putExtra("address", strIP);
    					loginIntent.putExtra("user", user);
    					loginIntent.putExtra("pass", pass);
    					loginIntent.putExtra("useHTTPS", useHTTPS);
    					
    					return true;
    				}
    			});
        	}
		}, SPLASH_DISPLAY_LENGHT);
	}
	
	@Override
	public void onDestroy()
	{
		ServiceOperator.unbindFromService(this);
		super.onDestroy();
	}
}
