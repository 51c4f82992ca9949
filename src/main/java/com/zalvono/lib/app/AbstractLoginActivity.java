/*
 * Builds the shared login screen and leaves the app-specific parts to subclasses through abstract
 * hooks. onCreate inflates the layout, calls init, wires the profile, login and help buttons, and
 * looks up the views. It then fills in the description and images, tries a login from the
 * launching intent and falls back to the cached login. A force-portrait flag, restored only from
 * saved state, keeps phones in portrait both at creation and in onConfigurationChanged. Without
 * that flag the description is hidden and a soft-keyboard listener hides the logos while the
 * keyboard is up.
 */
package com.zalvono.lib.app;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvono.lib.R;
import com.zalvono.lib.util.DeviceInfo;
import com.zalvono.lib.util.Utilities;
import com.zalvono.lib.widget.LoginLayout;

public abstract class AbstractLoginActivity extends AbstractFragmentActivity {

	/**
	 * These key strings match the ones AbstractProfileListActivity puts in its result bundle.
	 */
	public static final String IP = "ip";
	public static final String PORT = "port";
	public static final String HTTPS = "https";
	public static final String ACCOUNT = "account";
	public static final String PASSWORD = "password";

	protected EditText mEditTextIP = null;
	protected EditText mEditTextAccount = null;
	protected EditText mEditTextPassword = null;
	protected TextView mTextViewDescription = null;
	protected CheckBox mCheckBoxHttps = null;
	protected ImageButton mHelpBtn = null;

	protected RelativeLayout mLayout = null;
	protected LoginLayout mMainLayout = null;
	protected ImageView mBackground = null;
	protected ImageView mAppLogo = null;
	protected ImageView mAppIcon = null;
	protected ImageView mSynologyIcon = null;
	
	/**
	 * Set only when the restored state contains FORCE_PORTRAIT; the key's presence decides it, not
	 * its value.
	 */
	protected boolean mForcePortrait = false;
	protected static final String FORCE_PORTRAIT = "force_portrait";
	protected DeviceInfo mDeviceInfo = null;

	/**
	 * Placeholder in the description string that is replaced with the app's version name.
	 */
	private static final String PKG_VERSION = "[__VERSION__]";
	private static final String TYPE = "type";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mDeviceInfo = new DeviceInfo(this);

		if (savedInstanceState != null && savedInstanceState.containsKey(FORCE_PORTRAIT)) {
			mForcePortrait = true;
			if (!mDeviceInfo.isTablet()) {
				// On phones the orientation is requested twice and ends at portrait.
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}

		// requestFeature must run before setContentView, or the platform throws, so this block has
		// to stay above the layout call.
		if (mDeviceInfo.isTablet()) {
			/**
			 * Resize the window when the keyboard is shown
			 */
			getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		}

		setContentView(R.layout.lib_login_page);
		// init runs after the layout exists but before the fields below are looked up, so a
		// subclass's init sees those view fields still null.
		init();

		ImageButton profile = (ImageButton) findViewById(R.id.LoginPage_Button_Profile);
		profile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startProfilePage();

			}
		});

		Button login = (Button) findViewById(R.id.LoginPage_Button_Login);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLogin();
			}
		});

		mEditTextIP = (EditText) findViewById(R.id.LoginPage_Edit_IP);
		mEditTextAccount = (EditText) findViewById(R.id.LoginPage_Edit_Account);
		mEditTextPassword = (EditText) findViewById(R.id.LoginPage_Edit_Password);
		mTextViewDescription = (TextView) findViewById(R.id.LoginPage_Description);
		mCheckBoxHttps = (CheckBox) findViewById(R.id.LoginPage_ChkBox_Https);
		mHelpBtn = (ImageButton) findViewById(R.id.LoginPage_Help);
		mMainLayout = (LoginLayout) findViewById(R.id.LoginPage_MainLayout);
		mLayout = (RelativeLayout) findViewById(R.id.LoginPage_Layout);
		mAppLogo = (ImageView) findViewById(R.id.LoginPage_AppLogo);
		mAppIcon = (ImageView) findViewById(R.id.LoginPage_AppIcon);
		mSynologyIcon = (ImageView) findViewById(R.id.LoginPage_Synology);
		mBackground = (ImageView) findViewById(R.id.LoginPage_Background);

		// The help button is optional in the layout, so it is wired only when present.
		if (mHelpBtn != null) {
			mHelpBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent("com.zalvono.lib.HELP");
					intent.putExtra(TYPE, "Help");
					startActivity(intent);
				}
			});
		}

		String version = Utilities.getVersionName(this, AbstractLoginActivity.class);

		// Example: a description "Version [__VERSION__]" with version name 2.1 becomes "Version
		// 2.1"; getDescriptString must not return null.
		String synoDesc = getDescriptString().replace(PKG_VERSION, version);
		if (mTextViewDescription != null) {
			mTextViewDescription.setText(synoDesc);
		}

		/* set slice images */
		mBackground.setImageResource(getAppBackgroundRes());
		mAppLogo.setImageResource(getAppLogoRes());
		mAppIcon.setImageResource(getAppIconRes());

		// A login from the intent takes priority; the cache is tried only when it returns false.
		if (!doLoginFromIntent()) {
			doLoginFromCache();
		}

		// Outside forced portrait, the keyboard listener hides the Synology icon on any device but
		// the app logo only on tablets, and onHidden restores the same views.
		if (!mForcePortrait) {
			if (mTextViewDescription != null) {
				mTextViewDescription.setVisibility(View.GONE);
			}
			mMainLayout.setOnSoftKeyboardListener(new LoginLayout.OnSoftKeyboardListener() {
				@Override
				public void onShown() {
					if (mDeviceInfo.isTablet()) {
						mAppLogo.setVisibility(View.GONE);
					}
					if (mSynologyIcon != null) {
						mSynologyIcon.setVisibility(View.GONE);
					}
				}

				@Override
				public void onHidden() {
					if (mDeviceInfo.isTablet()) {
						mAppLogo.setVisibility(View.VISIBLE);
					}
					if (mSynologyIcon != null) {
						mSynologyIcon.setVisibility(View.VISIBLE);
					}
				}
			});
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Runs only for changes the activity handles itself; a phone in forced portrait that turns
		// to landscape is pushed back to portrait.
		if (mForcePortrait) {
			if (!mDeviceInfo.isTablet() && Configuration.ORIENTATION_LANDSCAPE ==
					newConfig.orientation) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	/**
	 * Return true when the intent carried what was needed to start a login, which stops the cache
	 * fallback.
	 */
	protected abstract boolean doLoginFromIntent();

	/**
	 * The return value is not used by onCreate.
	 */
	protected abstract boolean doLoginFromCache();

	/**
	 * Called after setContentView and before this class looks up its view fields.
	 */
	protected abstract void init();

	protected abstract void doLogin();

	protected abstract void startProfilePage();

	/**
	 * The three image hooks must return valid drawable ids, since their results go straight to
	 * setImageResource.
	 */
	protected abstract int getAppIconRes();

	protected abstract int getAppLogoRes();

	protected abstract int getAppBackgroundRes();

	/**
	 * Must contain the version placeholder if the version should appear in the text.
	 */
	protected abstract String getDescriptString();

}
