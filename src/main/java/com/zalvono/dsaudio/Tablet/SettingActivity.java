/*
 * Builds a header-based settings screen whose panes come from the nested fragments below: two are
 * preference screens filled in code by the static builders, and two show help and about web views.
 * The general builder wires click and change listeners that open a player picker and a transcode
 * format dialog, and that keep list summaries in step with the chosen values. Values are stored in
 * the default shared preferences, either under keys set on the preferences or written directly.
 * The transcode dialog keeps its open dialog and selected row in static fields, so every instance
 * of the screen shares them.
 */
package com.zalvono.DSaudio.Tablet;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.zalvono.AbstractThreadWork;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.ConnectionManager;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.RendererItem;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.lib.app.HelpActivity;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingActivity extends PreferenceActivity{
	
	/**
	 * Static, so the open transcode dialog is reachable from its OK handler, which dismisses it
	 * through this field.
	 */
	private static AlertDialog mPopup = null;
	/**
	 * Row selected in the transcode dialog, shared by every dialog and instance; it is set when
	 * the dialog opens and on each row tap, and read when OK is pressed.
	 */
	private static int mSelectedIndex = 0;
	/**
	 * Key of the renderer array in the JSON string returned by ConnectionManager.doEnumRenderer().
	 */
	private static final String LIST = "list";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Action bar styling and the title are applied only once Common reports that device info
		// is available; otherwise both are left as they are.
		if( Common.isInfoAvailable(this) ) {
	        if(Common.getDeviceInfo(this).isTablet()){
	        	ActionBar actionBar = getActionBar();
	    		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_setting_bg));
	    		// Passes the home-as-up flag as both value and mask, so only that option changes
	    		// and the other display options are kept.
	    		actionBar.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP, ActionBar.DISPLAY_HOME_AS_UP);
	        }
			this.setTitle(R.string.category_setting);
		}
	}
	
	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.preferences_headers, target);
	}
	
	/**
	 * Adds two rows that cannot be selected, so tapping them does nothing: one titled with
	 * Common.gDSIP and summarised with Common.gAccount, and one showing the version name.
	 */
	private static void createInformationPreference(final Activity activity, PreferenceGroup root) {
		Preference loginPref = new Preference(activity);
		loginPref.setTitle(Common.gDSIP);
		loginPref.setSummary(Common.gAccount);
		loginPref.setSelectable(false);
		Preference versionPref = new Preference(activity);
		versionPref.setTitle(R.string.version);
		versionPref.setSummary(Common.getVersionName(activity, SettingActivity.class));
		versionPref.setSelectable(false);
		root.addPreference(loginPref);
		root.addPreference(versionPref);
		
		return;
	}
	/**
	 * Fills the general pane in this order: player picker, transcode format (only when MP3
	 * transcoding is supported), headset checkbox, tap-song action and, when
	 * Common.gSupportPersonalLibrary is set, the personal library source. Summaries are set from
	 * the current values at build time, and the listeners keep them current afterwards.
	 */
	private static void createGeneralPreference(final Activity activity, PreferenceGroup root) {
		//Player summary function
		Preference playerPref = new Preference(activity);
		playerPref.setTitle(R.string.select_player);
		// In streaming mode the summary shows this device's name; otherwise it shows the current
		// renderer item's name, so Common.gPlayerItem must be non-null in that case.
		if( ServiceOperator.PLAY_MODE.STREAMING == Common.gPlayMode ) {
			//Show current connected device
			playerPref.setSummary(Common.getDeviceName());
		}
		else{
			//Show current renderer item information
			playerPref.setSummary(Common.gPlayerItem.getName());
		}
		playerPref.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
			
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// When renderers exist, the list is fetched inside a thread work that shows a
					// progress dialog; otherwise the picker gets at most the USB item.
					if( Common.gHaveRenderer ) {
						final ProgressDialog myDialog = new ProgressDialog(activity);
				    	myDialog.setMessage(activity.getResources().getString(R.string.processing));
							AbstractThreadWork work = new AbstractThreadWork(){

								// Filled in onWorking and read in onComplete. If fetching or
								// parsing throws, the list keeps whatever items were added so far,
								// possibly none, and selectPlayer is still called.
								List<RendererItem> listRenderer = new LinkedList<RendererItem>();
								@Override
								public void onWorking() {
									String strPlayerList;
									try {
										strPlayerList = ConnectionManager.doEnumRenderer();
										JSONObject jObject = new JSONObject(strPlayerList);
										JSONArray jItemsArray = jObject.getJSONArray(LIST);
										int arrLength = jItemsArray.length();
										for( int i=0; i<arrLength; i++ ) {
											JSONObject jItem = jItemsArray.getJSONObject(i);
											RendererItem item = RendererItem.fromRendererJSON(jItem, activity.getBaseContext());
											// Entries that fromRendererJSON turns into null are
											// skipped.
											if( item != null )
												listRenderer.add(item);
										}
									} catch (Exception e) {
									}
									
								}
								@Override
								public void onComplete() {
									Common.selectPlayer(activity, listRenderer);							
								}
								
							};
							work.setProgressDialog(myDialog);
							work.startWork();
					}
					else
					{	List<RendererItem> listRenderer = new LinkedList<RendererItem>();
						// The USB entry is added only when a USB speaker is present and USB
						// permission was granted; otherwise an empty list is passed to
						// selectPlayer.
						if( Common.gHaveUSBSpeaker && Common.gPermissionUSB ) {
							listRenderer.add(RendererItem.getUSBItem(activity.getBaseContext()));
						}
						Common.selectPlayer(activity, listRenderer);
					}
					return true;
				}
			}
		);
		root.addPreference(playerPref);
		
		//Transcode function
		if( ConnectionManager.getTranscoding().isSupportMP3() ) {
		    final Preference mTranscodeFormatPref = new Preference(activity);
		    final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		    
		    mTranscodeFormatPref.setTitle(R.string.transcode_selecting_title);
		    // The summary shows the stored format, or the MP3 enum name when nothing is saved yet.
		    mTranscodeFormatPref.setSummary(
		    		prefs.getString("prefer_format", Common.TranscodeFormat.MP3.name()) 
		    	);
		    
		    mTranscodeFormatPref.setOnPreferenceClickListener( new Preference.OnPreferenceClickListener() {
		    	// Entries are read once, when the listener is created, and their order defines
		    	// both the dialog rows and the values of mSelectedIndex.
		    	CharSequence[] items = Common.TranscodeFormat.getEntries();
				@Override
				public boolean onPreferenceClick(Preference preference) {
					String prefFormat = prefs.getString("prefer_format", Common.TranscodeFormat.MP3.name());
					// Preselects the row that equals the stored format. With duplicate entries the
					// last one wins; with no match, mSelectedIndex keeps the value left by the
					// previous dialog.
					for(int i=0; i<items.length ;i++) {
						if(prefFormat.equals(items[i]) )
							mSelectedIndex = i;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					mPopup = builder
						.setSingleChoiceItems(items, mSelectedIndex,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Only records the tap; nothing is saved until OK is
										// pressed.
										mSelectedIndex = which;
									}
								})
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String selected = String.valueOf(items[mSelectedIndex]);
										// commit() writes synchronously, then the summary is
										// updated to the stored value.
										prefs.edit().putString("prefer_format", selected).commit();
										mTranscodeFormatPref.setSummary(selected);
										// mPopup already holds this dialog, because it is assigned
										// from show() before any button can be pressed.
										mPopup.dismiss();
									}
								})
						.setTitle(R.string.transcode_preference).show();
					
					return true;
				}
			}
		    );
		    root.addPreference(mTranscodeFormatPref);
		}
		
		CheckBoxPreference headsetPref = new CheckBoxPreference(activity);
		headsetPref.setTitle(R.string.pref_headset_control);
		headsetPref.setKey("enable_headset");
		// The default applies only while no value is stored under enable_headset.
		headsetPref.setDefaultValue(Common.useHeadsetControls(activity));
		root.addPreference(headsetPref);
		
		
		ListPreference tapOneSongPref = new ListPreference(activity);       
		tapOneSongPref.setEntries(R.array.entries_pref_tapsong);
		tapOneSongPref.setEntryValues(R.array.entryvalues_pref_tapsong);
		tapOneSongPref.setDialogTitle(R.string.pref_tap_song);
		tapOneSongPref.setKey("prefer_tapsong");
		tapOneSongPref.setTitle(R.string.pref_tap_song);
		// Summary and default follow the current tap action: REPLACE selects the replace text, and
		// any other action selects the add-one-song text.
		Common.TapSongAction tapAction = Common.getTapSongPref(activity);
		if( tapAction.equals(Common.TapSongAction.REPLACE)) {
			tapOneSongPref.setSummary(R.string.pref_replace_now_playing);
			tapOneSongPref.setDefaultValue(Common.TapSongAction.REPLACE.name());
		}
		else {
			tapOneSongPref.setSummary(R.string.pref_add_one_song);
			tapOneSongPref.setDefaultValue(Common.TapSongAction.ADD.name());
		}
		tapOneSongPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				
				// newValue is the chosen entry value cast to String, and the comparison ignores
				// case, so a value written as replace also selects the replace summary.
				if( Common.TapSongAction.REPLACE.name().compareToIgnoreCase((String)newValue) == 0 ) 
					preference.setSummary(R.string.pref_replace_now_playing);
				else
					preference.setSummary(R.string.pref_add_one_song);
				// Returning true lets the new value be persisted.
				return true;
			}
			
		});
		root.addPreference(tapOneSongPref);
		
		if( Common.gSupportPersonalLibrary ) {
			//Personal Music Source
			ListPreference personalPref = new ListPreference(activity);
			personalPref.setEntries(R.array.entries_pref_personal);
			personalPref.setEntryValues(R.array.entryvalues_pref_personal);
			personalPref.setDialogTitle(R.string.personal_library_source);
			personalPref.setKey("prefer_personal");
			personalPref.setTitle(R.string.personal_library_source);
			Common.PrefPersonal personalAction = Common.getPersonalPref(activity);
			if( personalAction.equals(Common.PrefPersonal.ALL)) {
				personalPref.setSummary(R.string.personal_library_all);
				personalPref.setDefaultValue(Common.PrefPersonal.ALL.name());
			}
			else if( personalAction.equals(Common.PrefPersonal.PERSONAL)) {
				personalPref.setSummary(R.string.personal_library_personal);
				personalPref.setDefaultValue(Common.PrefPersonal.PERSONAL.name());
			}
			else {
				personalPref.setSummary(R.string.personal_library_shared);
				personalPref.setDefaultValue(Common.PrefPersonal.SHARED.name());
			}
			personalPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener(){
				@Override
				public boolean onPreferenceChange(Preference preference, Object newValue) {
					
					// Flags the library preference as changed before the summary is updated.
					Common.gLibraryPreChanged = true;
					// Values other than ALL and PERSONAL, compared ignoring case, fall through to
					// the shared summary.
					if( Common.PrefPersonal.ALL.name().compareToIgnoreCase((String)newValue) == 0 ) 
						preference.setSummary(R.string.personal_library_all);
					else if( Common.PrefPersonal.PERSONAL.name().compareToIgnoreCase((String)newValue) == 0 ) 
						preference.setSummary(R.string.personal_library_personal);
					else
						preference.setSummary(R.string.personal_library_shared);
					return true;
				}
				
			});
			root.addPreference(personalPref);
		}
		
		return;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Finishes the activity only when the tapped item's title equals the settings category
		// string; every item is reported as handled.
		if( item.getTitle().equals(getString(R.string.category_setting)) )
			this.finish();
		return true;
	}
	/**
	 * Pane showing the About web view from HelpActivity; it is public and static so the framework
	 * can instantiate it.
	 */
	public static class Prefs4Fragment extends Fragment {
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
	    	return HelpActivity.getWebViewByType(getActivity(), "About", icicle);
	    	
	    }
	}
	/**
	 * Pane showing the Help web view from HelpActivity.
	 */
	public static class Prefs3Fragment extends Fragment {
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle icicle) {
	    	return HelpActivity.getWebViewByType(getActivity(), "Help", icicle);
	    }
	}
	/**
	 * Builds a new preference screen in code and fills it with the general settings each time the
	 * fragment is created.
	 */
	public static class Prefs2Fragment extends PreferenceFragment {
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);        
	        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
	        SettingActivity.createGeneralPreference(getActivity(),root);
	        setPreferenceScreen(root);
	    }
	}
	/**
	 * Pane holding the read-only information rows, built the same way as the general pane.
	 */
	public static class Prefs1Fragment extends PreferenceFragment {
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);        
	        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(getActivity());
	        SettingActivity.createInformationPreference(getActivity(), root);
	        setPreferenceScreen(root);
	    }
	}
}
