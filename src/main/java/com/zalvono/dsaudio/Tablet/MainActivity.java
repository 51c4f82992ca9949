/*
 * Runs the tablet's main screen: a title list on the left, a content pane, a category spinner in
 * the action bar and a bottom control panel for playback. On creation it reads the launch extras,
 * wires the panel buttons, settles the play mode (streaming, or a renderer picked from an
 * enumerated list) and binds to the playback service through ServiceOperator. While the activity
 * is started, a broadcast receiver keeps the play button, song text, cover art and progress
 * spinner current. Edit mode swaps the action-bar view and menu and animates the title list away.
 * Search and menu actions are handed to the content fragment.
 */
package com.zalvono.DSaudio.Tablet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.AlwaysMarqueeTextView;
import com.zalvono.CustomSearchView;
import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.ConnectionManager;
import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.RendererItem;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.DSaudio.SongItem;
import com.zalvono.DSaudio.VolumeDialog;
import com.zalvono.TitleList;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity implements SearchView.OnQueryTextListener {

	/**
	 * TITLE is the bundle key for a search query. LIST is the key of the renderer array in the
	 * enumeration JSON.
	 */
	private static final String TITLE = "title";
	private static final String LIST = "list";

	/**
	 * Launch extras. onCreate replaces null with an empty bundle, so init can read AUTO_LOGIN
	 * without a null check.
	 */
	private Bundle mBundle;

	private TitlesFragment mTitleFrag;
	private ContentFragment mContentFrag;
	/**
	 * Spinner position, also used as the index into mTitleList when the title list is reloaded on
	 * resume or refresh.
	 */
	private int mCategory = 0;
	private TitleList mTitleList;
	private Spinner mSpinner;
	private View mCustonSpinnerBar;
	/**
	 * Static so the static setTitle can reach them. Both stay null until setupViews runs, and
	 * until then setTitle does nothing.
	 */
	private static TextView tvCurrentTitle;
	private static TextView tvParentTitle;
	private CustomSearchView mSearchview;

	/**
	 * Checked row of the player-choice dialog. Row 0 is this device and row i+1 is the i-th
	 * enumerated renderer. The value goes to Common.setPlayerInfo unchanged.
	 */
	private int mSelectedRenderer = 0;
	/**
	 * Kept so the OK handler can dismiss the dialog it belongs to.
	 */
	private AlertDialog mPopup;

	/**
	 * True when Common.isInfoAvailable fails in onStart. In that case the receiver is never
	 * registered, and onStop must skip unregistering: Android throws IllegalArgumentException for
	 * a receiver that is not registered.
	 */
	private boolean mForceClose = false;

	// ======> for control panel
	private ViewGroup mMainLayout;
	/**
	 * Replaced in onConfigurationChanged, so each control view below is looked up again after
	 * every re-inflation.
	 */
	private View mControlPanel;
	private LinearLayout mLayoutInfo;
	private AlwaysMarqueeTextView mTitleText;
	private AlwaysMarqueeTextView mArtistText;
	private ImageView mCoverImage;
	/** @see #updatePlayingPannel() */
	private ImageView mPlayButton;
	private ImageView mStopButton;
	private ImageView mPrevButton;
	private ImageView mNextButton;
	private ImageView mVolumeButton;

	/**
	 * Chooses which menu is inflated and whether the title list is shown.
	 */
	private boolean blEditMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);

		mBundle = getIntent().getExtras();
		if (mBundle == null) {
			mBundle = new Bundle();
		}
		mMainLayout = (FrameLayout) findViewById(R.id.Main_container);
		mControlPanel = findViewById(R.id.Main_ControlPanel);
		// Must run before init, because init calls updateAlbumCover and that needs mCoverImage.
		setupControlPanel();

		init();
		setupViews();
	}

	/**
	 * Also called after onConfigurationChanged re-inflates the panel, so the listeners attach to
	 * the new views and not the removed ones.
	 */
	private void setupControlPanel() {
		mLayoutInfo = (LinearLayout) findViewById(R.id.Main_LayoutInfo);
		mCoverImage = (ImageView) findViewById(R.id.Main_CoverImage);
		mTitleText = (AlwaysMarqueeTextView) findViewById(R.id.Main_TitleText);
		mArtistText = (AlwaysMarqueeTextView) findViewById(R.id.Main_ArtistText);
		mPrevButton = (ImageView) findViewById(R.id.Main_ButtonPrev);
		mPlayButton = (ImageView) findViewById(R.id.Main_ButtonPlay);
		mStopButton = (ImageView) findViewById(R.id.Main_ButtonStop);
		mNextButton = (ImageView) findViewById(R.id.Main_ButtonNext);
		mVolumeButton = (ImageView) findViewById(R.id.Main_ButtonVolume);
		mPrevButton.setOnClickListener(mPrevListener);
		mPlayButton.setOnClickListener(mPlayListener);
		mStopButton.setOnClickListener(mStopListener);
		mNextButton.setOnClickListener(mNextListener);
		mVolumeButton.setOnClickListener(mVolumnListener);
		// Tapping the song info area opens the full player screen.
		mLayoutInfo.setOnClickListener(mPlayerListener);
	}
	
	private void setupViews() {
		FragmentManager fmManager = getFragmentManager();
		mTitleFrag = (TitlesFragment) fmManager.findFragmentById(R.id.frag_title);
		mContentFrag = (ContentFragment) fmManager.findFragmentById(R.id.frag_content);

		// Add Action bar
		ActionBar actionBar = getActionBar();
		mCustonSpinnerBar = getLayoutInflater().inflate(R.layout.actionbar_spinner, null);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
		actionBar.setCustomView(mCustonSpinnerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT));
		// The first argument sets the flags and the second is the mask. Custom view and home are
		// shown, and the plain title is hidden because TITLE is in the mask but not in the
		// options.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);

		// add spinner
		mTitleList = new TitleList(this);
		mSpinner = (Spinner) mCustonSpinnerBar.findViewById(R.id.spinner);
		((TextView) mCustonSpinnerBar.findViewById(R.id.player_title)).setVisibility(View.GONE);

		// set title
		tvParentTitle = (TextView) mCustonSpinnerBar.findViewById(R.id.parent_title);
		tvCurrentTitle = (TextView) mCustonSpinnerBar.findViewById(R.id.current_title);
		// Both titles start hidden until a fragment supplies them.
		setTitle(null, null);

		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, mTitleList.getTitles());
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mSpinner.setAdapter(adapter);
		mSpinner.setSelection(mCategory);

		// Each selection stores the position and reloads the title list with the type id of that
		// category.
		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				mCategory = pos;
				mTitleFrag.populateTitles(mTitleList.getTypeId(mCategory));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/** set parent and current titles on the action bar */
	public static void setTitle(String parent, String current) {
		// Safe to call before setupViews: it silently does nothing.
		if (tvCurrentTitle == null || tvParentTitle == null)
			return;

		// A null argument hides its view instead of showing empty text. The same holds for parent
		// below.
		if (current == null) {
			tvCurrentTitle.setVisibility(View.GONE);
		} else {
			tvCurrentTitle.setText(current);
			tvCurrentTitle.setVisibility(View.VISIBLE);
		}

		if (parent == null) {
			tvParentTitle.setVisibility(View.GONE);
		} else {
			tvParentTitle.setText(parent);
			tvParentTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// Unbinds before super so the service connection is released while the activity is still
		// valid.
		ServiceOperator.unbindFromService(this);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		mForceClose = !Common.isInfoAvailable(this);
		if (!mForceClose) {
			IntentFilter f = new IntentFilter();
			f.addAction("com.zalvono.DSaudio.playstatechanged");
			f.addAction("com.zalvono.DSaudio.metachanged");
			f.addAction("com.zalvono.DSaudio.playbackcomplete");
			f.addAction("com.zalvono.DSaudio.preparechanged");
			f.addAction("com.zalvono.DSaudio.clearcoveralbum");
			f.addAction("com.zalvono.DSaudio.loadcoveralbum");
			// Wraps f in a copy, so the receiver listens for the same six actions.
			registerReceiver(mStatusListener, new IntentFilter(f));
		}
	}

	@Override
	public void onStop() {
		if (!mForceClose)
			unregisterReceiver(mStatusListener);
		super.onStop();
	}

	// ======> init. - start
	/**
	 * Initial detecting the exist of render
	 */
	private void init() {
		// A missing AUTO_LOGIN extra counts as false, which always leads to the renderer
		// enumeration branch.
		boolean blAutoLogin = mBundle.getBoolean("AUTO_LOGIN", false);

		// check Server list
		if (blAutoLogin && ServiceOperator.PLAY_MODE.STREAMING == Common.gPlayMode) {
			bindService();
		} else if (blAutoLogin && ServiceOperator.PLAY_MODE.RENDERER == Common.gPlayMode
				&& !Common.gHaveRenderer) {
			bindService();
		} else {
			final ProgressDialog myDialog = new ProgressDialog(MainActivity.this);
			myDialog.setMessage(getResources().getString(R.string.processing));
			// onWorking fills listRenderer or sets blFoundNewIndex. onComplete then binds directly
			// or shows the choice dialog from that state.
			final AbstractThreadWork work = new AbstractThreadWork() {
				boolean blFoundNewIndex = false;
				List<RendererItem> listRenderer = new LinkedList<RendererItem>();

				@Override
				public void onWorking() {
					try {
						// The response is a JSON object whose LIST array holds one renderer per
						// entry. Entries that RendererItem.fromRendererJSON maps to null are
						// skipped.
						String strPlayerList = ConnectionManager.doEnumRenderer();
						JSONObject jItem = new JSONObject(strPlayerList);
						JSONArray jItemsArray = jItem.getJSONArray(LIST);
						final int arrLength = jItemsArray.length();

						for (int i = 0; i < arrLength; i++) {
							RendererItem rItem = RendererItem.fromRendererJSON(jItemsArray
									.getJSONObject(i), getBaseContext());
							if (rItem != null) {
								// check if player has registered
								if (blAutoLogin && Common.gPlayerName != null
										&& Common.gPlayerName.compareTo(rItem.getUDN()) == 0) {
									Common.gPlayMode = ServiceOperator.PLAY_MODE.RENDERER;
									Common.gPlayerItem = rItem;
									blFoundNewIndex = true;
									return;
								}
								listRenderer.add(rItem);
							}
						}
					} catch (Exception e) {
						// renderer list unavailable; fall back to local choices
					} finally {
						// The USB entry is appended only when a USB speaker is present, permission
						// is granted and Common.gHaveRenderer is false. This happens whether or
						// not parsing succeeded.
						if (Common.gHaveUSBSpeaker && Common.gPermissionUSB
								&& !Common.gHaveRenderer) {
							listRenderer.add(RendererItem.getUSBItem(getBaseContext()));
						}
					}
				}

				@Override
				public void onComplete() {
					try {
						if (blFoundNewIndex) {
							// The matched renderer's UDN is saved as the play mode before binding.
							Common.savePlayMode(MainActivity.this, Common.gPlayerItem
									.getUDN());
							bindService();
						} else {
							final int arrLength = listRenderer.size();
							// With no renderers found, the mode falls back to streaming, is saved
							// by enum name and is bound, with no dialog.
							if(arrLength == 0) {
								Common.gPlayMode = ServiceOperator.PLAY_MODE.STREAMING;
								Common.savePlayMode(MainActivity.this, ServiceOperator.PLAY_MODE.STREAMING.name());
								bindService();
							} else {
								// The array is one longer than the list. For example, two
								// renderers give {device name, r0 name, r1 name}, and choosing row
								// 2 selects r1.
								CharSequence[] item = new CharSequence[listRenderer.size() +1];
								item[0] = Common.getDeviceName();
								for (int i = 0; i < arrLength; i++) {
									RendererItem rItem = listRenderer.get(i);
									item[i+1] = rItem.getName();
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
								// Clicking a row only records the index. Nothing takes effect
								// until OK is pressed.
								mPopup = builder.setSingleChoiceItems(item, mSelectedRenderer, new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                	mSelectedRenderer = which;
					                }
				                })
				                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					                public void onClick(DialogInterface dialog, int which) {
					                	Common.setPlayerInfo(MainActivity.this, mSelectedRenderer, listRenderer);
										bindService();
										mPopup.dismiss();
					                }
				                })
				                .setCancelable(false)
				                .setTitle(R.string.select_player)
				                .show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			work.setProgressDialog(myDialog);
			work.startWork();

			// Runs right after startWork and does not wait for it. The default cover is shown
			// unless the service is preparing, playing or paused.
			if(!ServiceOperator.isPreparing() && !ServiceOperator.isPlaying() && !ServiceOperator.isPause())
				updateAlbumCover(true);
			else
				updateAlbumCover(false);
		}
	}

	private void bindService() {
		// Binds to whichever service matches Common.gPlayMode at call time.
		ServiceOperator.bindToService(Common.gPlayMode, this, new ServiceConnection() {
			public void onServiceConnected(ComponentName className, IBinder service) {
				// Clear playlist, if "ClearQueue" flag is present
				if (getIntent().getBooleanExtra("ClearQueue", false) && ServiceOperator.PLAY_MODE.STREAMING == Common.gPlayMode) {
					getIntent().putExtra("ClearQueue", false);
					ServiceOperator.clearQueue();
				} else {
					updatePlayingPannel();
				}
			}

			public void onServiceDisconnected(ComponentName className) {
				// Rebinds at once after a disconnect, using the current Common.gPlayMode.
				bindService();
			}
		});

		if (ServiceOperator.PLAY_MODE.STREAMING == Common.gPlayMode) {
			// Any mode other than streaming shows the login_as_usb message.
			Toast.makeText(this, R.string.login_as_streaming, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.login_as_usb, Toast.LENGTH_SHORT).show();
		}
	}

	// ======> on basic actions - start
	@Override
	public void onResume() {
		// Clears any progress spinner left from a preparing state before the activity returns.
		setProgressBarIndeterminateVisibility(false);
		super.onResume();
		if(!ServiceOperator.isPreparing() && !ServiceOperator.isPlaying() && !ServiceOperator.isPause())
			updateAlbumCover(true);
		else
			updateAlbumCover(false);
		
		if (Common.gModeBack2Home) {
			Common.gModeBack2Home = false;
		}
		
		// After a library preference change, the cached adapters are dropped and the current
		// category is force-reloaded.
		if (Common.gLibraryPreChanged) {
			Common.gLibraryPreChanged = false;
			mTitleFrag.cleanAdapterMap();
			mTitleFrag.populateTitles(mTitleList.getTypeId(mCategory), true);
		}
		
		// Mode
		if (Common.gModeSwitchMode) {
			// After a mode switch elsewhere, the flag is cleared and the service is rebound under
			// the new Common.gPlayMode.
			Common.gModeSwitchMode = false;
			updatePlayingPannel();
			bindService();
		}
		// Logout
		if (Common.gModeDoLogout) {
			// Logs out and starts the empty-action activity with CLEAR_TOP, the same path as the
			// logout menu item.
			Common.doLogout(this);
			Intent myIntent = new Intent("com.zalvono.dsaudio.EMPTY");
			myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
		}

		// Runs on every resume, so changes made in other screens show up in the panel.
		updatePlayingPannel();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		// This is called again after invalidateOptionsMenu, which showTitleFrag issues on every
		// mode change, so the inflated menu follows blEditMode.
		if(blEditMode){
			inflater.inflate(R.menu.edit_menu, menu);
		} else {
			inflater.inflate(R.menu.main_menu, menu);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {		
		// The edit menu has no search, edit or play-all items, so these lookups only happen in
		// normal mode. Edit, play all and add all follow mContentFrag.isPlayable.
		if(!blEditMode){
			mSearchview = (CustomSearchView) menu.findItem(R.id.menu_search).getActionView();
			mSearchview.setOnQueryTextListener(this);
	
			menu.findItem(R.id.menu_edit).setEnabled(mContentFrag.isPlayable());
			menu.findItem(R.id.menu_play_all).setVisible(mContentFrag.isPlayable());
			menu.findItem(R.id.menu_add_all).setVisible(mContentFrag.isPlayable());
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean success = false;
		
		final int item_id = item.getItemId();
		// Returns true for every id, unknown ones included. The only false comes from menu_edit
		// when the content is not playable. Play all and add all reuse the PLAY_NOW and ADD_ONLY
		// actions of the edit menu.
		switch (item_id) {
		case R.id.editmenu_play:
		{
			mContentFrag.playbackAction(Common.PlaybackAction.PLAY_NOW);
		}
			break;
		case R.id.editmenu_add:
		{
			mContentFrag.playbackAction(Common.PlaybackAction.ADD_ONLY);
		}
			break;
		case R.id.editmenu_add_and_play:
		{
			mContentFrag.playbackAction(Common.PlaybackAction.ADD_PLAY);
		}
			break;
		case R.id.editmenu_toggle_select:
		{
			mContentFrag.markAll();
		}
			break;
		case R.id.menu_refresh: {
			// Hides the keyboard, then force-reloads the current category (second argument true).
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
			mTitleFrag.populateTitles(mTitleList.getTypeId(mCategory), true);
		}
			break;
		case R.id.menu_play_all: {
			mContentFrag.playbackAction(Common.PlaybackAction.PLAY_NOW);
		}
			break;
		case R.id.menu_add_all: {
			mContentFrag.playbackAction(Common.PlaybackAction.ADD_ONLY);
		}
			break;
		case R.id.menu_setting: {
			Intent intent = new Intent("com.zalvono.dsaudio.TABLET_SETTING");
			startActivity(intent);
		}
			break;
		case R.id.menu_logout: {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			// Asks for confirmation first. Choosing "no" only closes the dialog.
			builder.setTitle(R.string.app_name).setMessage(R.string.check_to_logout)
					.setPositiveButton(R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Common.doLogout(MainActivity.this);
									Intent myIntent = new Intent("com.zalvono.dsaudio.EMPTY");
									myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(myIntent);
								}
							}).setNegativeButton(R.string.no, null).show();
		}
			break;
		case R.id.menu_edit:{
				// Playability is checked again because the content may have changed since the menu
				// was prepared.
				if (mContentFrag.isPlayable()) {
					setEditMode(true);
				} else {
					return success;
				}
		}
		break;
		}
		return true;
	}

	/** Edit mode for song. Hides the title list and swaps the action bar view */
	public void setEditMode(boolean blEdit) {
		// Calls with the current state do nothing, so the animation is not restarted and the
		// action bar is not rebuilt.
		if (blEditMode != blEdit) {
			blEditMode = blEdit;
			showTitleFrag(!blEditMode);
			mContentFrag.setEditMode(blEditMode);
			
			// modify actionbar
			ActionBar actionBar = getActionBar();
			if(blEditMode) {
				// The edit bar is inflated anew on each entry and shown alone. Leaving edit mode
				// puts back the saved spinner bar, so its selection survives.
				View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_editmode, null);
				actionBar.setCustomView(mCustomView, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT));
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			} else {
				actionBar.setCustomView(mCustonSpinnerBar, new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT));
				actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME,
						ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
			}
		}
	}
	
	// Current animator, hold this for cancel
	private Animator mCurrentTitlesAnimator;
	/** show or hide left bar with animation */
	private void showTitleFrag(boolean blShow) {
		final FragmentManager fm = getFragmentManager();
		final TitlesFragment f = (TitlesFragment) fm.findFragmentById(R.id.frag_title);
		final View titlesView = f.getView();
		
		if(mCurrentTitlesAnimator != null) {
			mCurrentTitlesAnimator.cancel();
		}
		
		// Animates "right" to R.dimen.titles_size pixels (show) or 0 (hide), together with alpha 1
		// or 0.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(titlesView, 
				PropertyValuesHolder.ofInt("right", (blShow)? getResources().getDimensionPixelSize(R.dimen.titles_size): 0),
				PropertyValuesHolder.ofFloat("alpha", (blShow)? 1: 0));
		final ViewGroup.LayoutParams lp = titlesView.getLayoutParams();
		// getAnimatedValue returns the first holder's value, the int "right", which is copied into
		// the layout width. For example, with titles_size 300, hiding shrinks the width from 300
		// to 0.
		objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				lp.width = (Integer) valueAnimator.getAnimatedValue();
				titlesView.setLayoutParams(lp);				
			}
		});
		
		if (blShow) {
			// The fragment is shown before the animation starts so the growing width is visible.
			fm.beginTransaction().show(f).commit();
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animator) {
					mCurrentTitlesAnimator = null;
				}
			});
		} else {
			// Cancelling also fires onAnimationEnd. The canceled flag stops an interrupted hide
			// from hiding the fragment that a newer show just revealed.
			objectAnimator.addListener(new AnimatorListenerAdapter() {
				boolean canceled;

				@Override
				public void onAnimationCancel(Animator animation) {
					canceled = true;
					super.onAnimationCancel(animation);
				}

				@Override
				public void onAnimationEnd(Animator animator) {
					if (!canceled) {
						mCurrentTitlesAnimator = null;
						fm.beginTransaction().hide(f).commit();
					}
				}
			});
		}
		objectAnimator.start();
		mCurrentTitlesAnimator = objectAnimator;
		// Rebuilds the options menu so it matches the new edit state.
		invalidateOptionsMenu();
	}
	// ======> refresh content for control pannel - start

	/**
	 * Set the progress spinner (loading....) according to the parameter.
	 */
	private void updatePreparingStatus(boolean isPreparing) {
		if (isPreparing) {
			setProgressBarIndeterminateVisibility(true);
		} else {
			setProgressBarIndeterminateVisibility(false);
		}
	}

	// set player button
	private void updatePlayingPannel() {
		// The pause icon is shown while playing or preparing. This matches mPlayListener, which
		// pauses in exactly those states.
		if (ServiceOperator.isPlaying() || ServiceOperator.isPreparing()) {
			mPlayButton.setImageResource(R.drawable.player_btn_pause);
		} else {
			mPlayButton.setImageResource(R.drawable.player_btn_play);
		}

		/** Get the playlist - song related info. */
		final Bundle b = ServiceOperator.getPlayingSongItem();
		if (b != null) {
			SongItem item = SongItem.fromBundle(b);
			mTitleText.setText(item.getTitle());
			mArtistText.setText(item.getArtist());
		} else {
			mTitleText.setText(null);
			mArtistText.setText(null);
		}
	}

	private void updateAlbumCover(boolean blCleaned) {
		// true forces the default cover. false picks the radio cover, or loads the current song's
		// cover by its audio id.
		if (blCleaned) {
			mCoverImage.setImageResource(R.drawable.default_cover_big);
		} else {
			// is radio?
			if (ServiceOperator.isPlayingRadio()) {
				mCoverImage.setImageResource(R.drawable.radio_cover);
			} else {
				final String audioId = ServiceOperator.getAudioId();
				if ("" != audioId) {
					// The border drawable shows while ImageDecoder fetches the large cover for the
					// song.
					mCoverImage.setImageResource(R.drawable.border);
					ImageDecoder.getInstance(this).DisplayImage(mCoverImage,
							audioId, CacheManager.FetchType.BY_SONG,
							ImageDecoder.DefaultSize.BIG);
				} else {
					mCoverImage.setImageResource(R.drawable.default_cover_big);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean blConsumed = false;
		// Back is always consumed. When the content fragment reports true, a leave confirmation is
		// shown instead of finishing directly.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (mContentFrag.onKeyCodeBack()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setTitle(R.string.app_name).setMessage(R.string.check_to_leave)
						.setPositiveButton(R.string.yes,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).setNegativeButton(R.string.no, null).show();
			}
			blConsumed = true;
		} else {
			blConsumed = super.onKeyDown(keyCode, event);
		}
		return blConsumed;
	}

	// ==== ActionBar event
	@Override
	public boolean onQueryTextChange(String newText) {
		return false;
	}

	// call when search finish
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Empty queries are ignored. Otherwise the content pane switches to search mode with the
		// chosen search category, and the title list is hidden.
		if(query.length() != 0 ){
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			
			Bundle bundle = new Bundle();
			bundle.putInt("ContainerType",
					Common.ContainerType.SEARCH_MODE.getId());
			bundle.putInt("SearchCategory", mSearchview.getSearchCate().getId());
			bundle.putString(TITLE, query);
			mContentFrag.updateContent(bundle, true);
			showTitleFrag(false);
		}
		// Returning false lets the SearchView also run its default submit handling.
		return false;
	}

	// ==== user click
	public void leaveEditMode(View view) {
		setEditMode(false);
	}

	private final BroadcastReceiver mStatusListener = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The three playback actions refresh the panel. The other actions drive the progress
			// spinner and the cover image.
			if (action.equals("com.zalvono.DSaudio.playstatechanged")
					|| action.equals("com.zalvono.DSaudio.metachanged")
					|| action.equals("com.zalvono.DSaudio.playbackcomplete")) {
				updatePlayingPannel();
			} else if (action.equals("com.zalvono.DSaudio.preparechanged")) {
				updatePreparingStatus(ServiceOperator.isPreparing());
			} else if (action.equals("com.zalvono.DSaudio.clearcoveralbum")) {
				updateAlbumCover(true);
			} else if (action.equals("com.zalvono.DSaudio.loadcoveralbum")) {
				updateAlbumCover(false);
			}
		}
	};

	private final View.OnClickListener mPlayListener = new View.OnClickListener() {
		public void onClick(View v) {
			// With an empty queue, only a hint is shown. If playing or preparing, it pauses. If
			// paused, it resumes. If stopped with songs queued, it starts from queue position 0.
			if (ServiceOperator.getQueueSize() == 0) {
				Toast.makeText(MainActivity.this, R.string.message_to_addsongs,
						Toast.LENGTH_SHORT).show();
			} else {
				if (!ServiceOperator.isPlaying() && !ServiceOperator.isPreparing()) {
					if (ServiceOperator.isPause()) {
						ServiceOperator.play();
					} else if (ServiceOperator.getQueueSize() > 0) {
						ServiceOperator.setQueuePosition(0);
					} else {
						ServiceOperator.play();
					}
				} else {
					ServiceOperator.pause();
				}
			}
		}
	};

	private final View.OnClickListener mStopListener = new View.OnClickListener() {
		public void onClick(View v) {
			ServiceOperator.stop();
		}
	};

	private final View.OnClickListener mPrevListener = new View.OnClickListener() {
		public void onClick(View v) {
			ServiceOperator.prev();
		}
	};

	private final View.OnClickListener mNextListener = new View.OnClickListener() {
		public void onClick(View v) {
			ServiceOperator.next();
		}
	};

	private final View.OnClickListener mVolumnListener = new View.OnClickListener() {
		public void onClick(View v) {
			int volume;
			// Renderer mode asks the service for its volume. Other modes read the local music
			// stream. The value is the dialog's start level.
			if(ServiceOperator.PLAY_MODE.RENDERER == Common.gPlayMode) {
				volume = ServiceOperator.getVolume();
			} else {
			    final AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			    volume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			}

			final VolumeDialog volumnDialog = new VolumeDialog(MainActivity.this, volume);
			volumnDialog.show();
		}
	};

	private final View.OnClickListener mPlayerListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Intent lanuch = new Intent("com.zalvono.dsaudio.TABLET_PLAYER");
			startActivity(lanuch);
		}
	};

	/**
	 * Takes the same back step as the back key, but ignores the result, so no leave confirmation
	 * appears.
	 */
	public void onParentTitleClick(View v) { 
		mContentFrag.onKeyCodeBack();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The new panel is inflated from tablet_main_control and put back at the old child index,
		// keeping its place in the container. Views, listeners and the displayed state are then
		// rebuilt.
		int index = mMainLayout.indexOfChild(mControlPanel);
		mMainLayout.removeView(mControlPanel);
		mControlPanel = getLayoutInflater().inflate(R.layout.tablet_main_control, mMainLayout, false);
		mMainLayout.addView(mControlPanel, index);
		setupControlPanel();
		updatePlayingPannel();
		// Always asks for the current song's cover, even when nothing is playing.
		updateAlbumCover(false);
		if(mContentFrag != null) mContentFrag.notifyConfigChanged();
		invalidateOptionsMenu();
		super.onConfigurationChanged(newConfig);
	}
}
