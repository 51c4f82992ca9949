/*
 * Runs the tablet playback screen: it shows the current song's cover, tags, position and lyrics,
 * sends transport, shuffle, repeat and volume commands to ServiceOperator, and lets the user
 * switch output between this device and other players. onStart binds the playback service, and the
 * service connection callback starts a Handler loop where refreshNow redraws time and seek bar and
 * returns the delay to the next tick. Service broadcasts caught by mStatusListener update tags,
 * button images, buffering and cover between ticks. Choosing another player in the action bar
 * spinner unbinds every service, stores the new player in Common, rebinds, and sets a global flag
 * that makes onResume finish the screen. An edit mode swaps the action bar and menu so queue items
 * in the lyric fragment can be selected and deleted.
 */
package com.zalvono.DSaudio.Tablet;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvono.AbstractThreadWork;
import com.zalvono.DSaudio.CacheManager;
import com.zalvono.DSaudio.Common;
import com.zalvono.DSaudio.ConnectionManager;
import com.zalvono.DSaudio.ImageDecoder;
import com.zalvono.DSaudio.R;
import com.zalvono.DSaudio.RendererItem;
import com.zalvono.DSaudio.ServiceOperator;
import com.zalvono.DSaudio.SongItem;
import com.zalvono.DSaudio.VolumeDialog;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerActivity extends Activity {
	
	/**
	 * Handler message codes: REFRESH drives the periodic redraw, QUIT shows the service start
	 * error dialog.
	 */
	private static final int REFRESH = 1;
	private static final int QUIT = 2;
	/**
	 * Number of refreshNow calls after a user seek during which the time text and seek bar are not
	 * taken from the service; with 3, two ticks are skipped and the third redraws.
	 */
	private static int DELAY_UPDATE_TIMES = 3;
	
	private ImageView mCoverImage;
    private TextView mAlbumText;
    private TextView mArtistText;
    private TextView mTitleText;
    private TextView mCurrentTimeText;
    private TextView mDurationText;
    private ImageButton mPlayButton;
    private ImageButton mStopButton;
    private ImageButton mPrevButton;
    private ImageButton mNextButton;
    private ImageView mRepeatButton;
    private ImageView mShuffleButton;
    private ImageView mVolumeButton;
    private SeekBar mSeekBar;
    private Spinner mSpinner;
    /**
     * Spinner labels: index 0 is this device, and each later index i holds the renderer at list
     * position i - 1.
     */
    private String[] playerItems;
    private LyricFragment mLyricFrag;
    
    private final String LIST = "list";
    
    private boolean mPaused;
    /**
     * Target position in milliseconds while the user drags the seek bar; -1 means no drag, and
     * refreshNow then reads the service position instead.
     */
    private int mPosOverride = -1;
    private boolean mFromTouch = false;
    /**
     * Track length in milliseconds; 0 means unknown, which keeps the seek bar disabled and shows
     * "--:--".
     */
    private int mDuration;
    private Common.ShuffleMode mShuffle = Common.ShuffleMode.SHUFFLE_NONE;
    private Common.RepeatMode mRepeat = Common.RepeatMode.REPEAT_NONE;
    /**
     * Countdown of refresh ticks left before positions from the service are shown again after a
     * seek.
     */
    private int mDelayUpdatePosition = 0;
    /**
     * Spinner index of the active player, compared in onItemSelected so that reselecting the same
     * entry does not rebind the service.
     */
    private int mSelectedIndex = 0;
    /**
     * True when the screen was opened through the playback viewer action; it makes bindService
     * load the cover once binding completes.
     */
    private boolean mFromRemote = false;
    /**
     * Set in onStart when Common reports no info; onStart then skips binding and onStop skips
     * unregistering and unbinding.
     */
    private boolean mForceClose = false;
    private VolumeDialog mVolumeDialog = null;
    private View mCustonSpinnerBar;
    /**
     * When true the options menu is the delete menu and the action bar shows the edit view instead
     * of the player spinner.
     */
    private boolean blEditMode = false;
    
	/**
	 * In renderer mode the volume comes from the service, otherwise from the device music stream;
	 * a new dialog opens only when none is showing.
	 */
	private final View.OnClickListener mVolumeListener = new View.OnClickListener() {
		public void onClick(View v){
			int volume;
			if ( ServiceOperator.PLAY_MODE.RENDERER == Common.gPlayMode ) {
			    volume = ServiceOperator.getVolume();
			} else {
			    volume = ((AudioManager)getSystemService(Context.AUDIO_SERVICE)).getStreamVolume( AudioManager.STREAM_MUSIC );
			}
			if ( mVolumeDialog == null || !mVolumeDialog.isShowing() ) {
			    mVolumeDialog = new VolumeDialog( PlayerActivity.this, volume );
				mVolumeDialog.show();
			}
		}
	};
    
	/**
	 * Turning shuffle on also drops repeat-current back to none, and only then is the repeat mode
	 * sent as well, so the two are never on together.
	 */
	private final View.OnClickListener mShuffleListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean blTouchRepeat = false;
            
            if (mShuffle == Common.ShuffleMode.SHUFFLE_NONE) {
                mShuffle = Common.ShuffleMode.SHUFFLE_AUTO;
                if (mRepeat == Common.RepeatMode.REPEAT_CURRENT) {
                    mRepeat = Common.RepeatMode.REPEAT_NONE;
                    blTouchRepeat = true;
                }
            }else{
                mShuffle = Common.ShuffleMode.SHUFFLE_NONE;
            }
            ServiceOperator.setShuffleMode(mShuffle.getId());
            if ( blTouchRepeat ) {
                ServiceOperator.setRepeatMode(mRepeat.getId());
            }
            updateRepeatButton();
            updateShuffleButton();
        }
    };

    /**
     * Repeat cycles ALL to CURRENT to NONE to ALL, with any other value going to ALL; entering
     * CURRENT turns auto shuffle off and sends that too.
     */
    private final View.OnClickListener mRepeatListener = new View.OnClickListener() {
        public void onClick(View v) {
            boolean blTouchShuffle = false;
            
            if (Common.RepeatMode.REPEAT_ALL == mRepeat) {
                // ALL -> CURRENT
                mRepeat = Common.RepeatMode.REPEAT_CURRENT;
                if (mShuffle == Common.ShuffleMode.SHUFFLE_AUTO) {
                    mShuffle = Common.ShuffleMode.SHUFFLE_NONE;
                    blTouchShuffle = true;
                }
            }else if (Common.RepeatMode.REPEAT_CURRENT == mRepeat) {
                // CURRENT -> NONE
                mRepeat = Common.RepeatMode.REPEAT_NONE;
            }
            else {
                mRepeat = Common.RepeatMode.REPEAT_ALL;
            }
            ServiceOperator.setRepeatMode(mRepeat.getId());
            if ( blTouchShuffle ) {
                ServiceOperator.setShuffleMode(mShuffle.getId());
            }
            updateRepeatButton();
            updateShuffleButton();
        }
    };

    /**
     * With an empty queue only a hint is shown; otherwise playing or preparing pauses, paused
     * resumes, and idle starts the queue from position 0.
     */
    private final View.OnClickListener mPlayListener = new View.OnClickListener() {
        public void onClick(View v) {
        	if (ServiceOperator.getQueueSize() ==0){
        		Toast.makeText(PlayerActivity.this, R.string.message_to_addsongs, Toast.LENGTH_SHORT).show();
        	} else {
	        	if ( ServiceOperator.isPlaying() || ServiceOperator.isPreparing() ) {
	                ServiceOperator.pause();
	            }  else if ( ServiceOperator.isPause()){
	            	ServiceOperator.play(); 
	            } else {   //start play when status is idle
	            	if ( ServiceOperator.getQueueSize() > 0 ) {
		                ServiceOperator.setQueuePosition( 0 );
                    } else {
                        ServiceOperator.play();
                    }
	            }  
	            refreshNow();
	            // The image is set from the service state read right after the command, so it may
	            // still show the old state until playstatechanged arrives.
	            setPlayButtonImage( false );
        	}
             
        }
    };

    private final View.OnClickListener mStopListener = new View.OnClickListener() {
        public void onClick(View v) {
            ServiceOperator.stop();
            refreshNow();
            // Passing true forces the play image even if the service still reports playing or
            // preparing at this moment.
            setPlayButtonImage( true );
        }
    };

    private final View.OnClickListener mPrevListener = new View.OnClickListener() {
        public void onClick(View v) {
            setPlayButtonImage( false );
            ServiceOperator.prev();
        }
    };

    private final View.OnClickListener mNextListener = new View.OnClickListener() {
        public void onClick(View v) {
            setPlayButtonImage( false );
            ServiceOperator.next();
        }
    };

    /**
     * Used when seeking is not allowed: any user drag is undone by resetting the bar to the
     * progress saved when the touch started.
     */
    private final SeekBar.OnSeekBarChangeListener mCancelSeekListener = new SeekBar.OnSeekBarChangeListener() {
        int originalProgress = 0;

        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if( true == fromuser ) {
                bar.setProgress( originalProgress );    // make sure user can not change progress if the service not supported.
            }
        }
        public void onStartTrackingTouch(SeekBar bar) {
            originalProgress = bar.getProgress();
        }
        public void onStopTrackingTouch(SeekBar bar) {
        }
    };

    /**
     * The bar runs 0 to 1000, so the target is duration in seconds times progress; for a 240000 ms
     * track and progress 250 that is 240 * 250 = 60000 ms.
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        public void onStartTrackingTouch(SeekBar bar) {
            mFromTouch = true;
        }
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (fromuser && mFromTouch) {
                mPosOverride = (mDuration/1000) * progress;
            }
        }
        public void onStopTrackingTouch(SeekBar bar) {
            // A drag ending at 0 or not moving the bar leaves the override at or below 0, so no
            // seek is sent; both flags are reset either way.
            if (mPosOverride > 0){
            	// Holds off service positions for a few ticks so the displayed time stays at the
            	// seek target instead of jumping back.
            	mDelayUpdatePosition = DELAY_UPDATE_TIMES;
            	mCurrentTimeText.setText(Common.makeTimeString(mPosOverride/1000));
            	ServiceOperator.seek( mPosOverride );
            	if ( mLyricFrag.isShowingDynamicLyric() ) {
            		mLyricFrag.setTimeLine( mPosOverride );
            	}
            }
            mPosOverride = -1;
            mFromTouch = false;
        }
    };

    @Override
    public void onCreate(Bundle state) {
        super.onCreate( state );

        // Must be requested before setContentView; it enables the spinner shown by
        // updatePreparingStatus.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.player_page);
        // When Common reports no info, views stay unset and onStart sets mForceClose, so no
        // binding, listeners or refreshes touch them.
        if(Common.isInfoAvailable(this)){
			ActionBar actionBar = getActionBar();
			mCustonSpinnerBar = getLayoutInflater().inflate(R.layout.actionbar_spinner,null);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
			actionBar.setCustomView(mCustonSpinnerBar,new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT));
			// The second mask limits the change to custom view, title and home-as-up, leaving the
			// title hidden and the spinner bar shown.
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_HOME_AS_UP,ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP);
	        setupViews();
		}
    }
    
    private void setupViews(){
        mSpinner = (Spinner)mCustonSpinnerBar.findViewById(R.id.spinner);
        // Fills the spinner, possibly on a worker thread, before the other views are looked up.
        loadPlayerChooser();
        mLyricFrag = (LyricFragment)getFragmentManager().findFragmentById(R.id.frag_lyric);
        mCoverImage = (ImageView)findViewById(R.id.PlayerPage_ThumbImageView);
        mCurrentTimeText = (TextView)findViewById(R.id.PlayerPage_PlayingTime);
        mDurationText = (TextView)findViewById(R.id.PlayerPage_Duration);
        mAlbumText = (TextView)findViewById(R.id.PlayerPage_TextAlbum);
        mArtistText = (TextView)findViewById(R.id.PlayerPage_TextArtist);
        mTitleText = (TextView)findViewById(R.id.PlayerPage_TextTitle);
        mPrevButton = (ImageButton)findViewById(R.id.PlayerPage_ButtonPrev);
        mPlayButton = (ImageButton)findViewById(R.id.PlayerPage_ButtonPlay);
        mStopButton = (ImageButton)findViewById(R.id.PlayerPage_ButtonStop);
        mNextButton = (ImageButton)findViewById(R.id.PlayerPage_ButtonNext);
        mRepeatButton = (ImageView)findViewById(R.id.PlayerPage_ButtonRepeat);
        mShuffleButton = (ImageView)findViewById(R.id.PlayerPage_ButtonShuffle);
        mVolumeButton = (ImageView)findViewById(R.id.PlayerPage_ButtonVolume);

        
        mPrevButton.setOnClickListener(mPrevListener);
        mPlayButton.setOnClickListener(mPlayListener);
        mStopButton.setOnClickListener(mStopListener);
        mNextButton.setOnClickListener(mNextListener);
        mRepeatButton.setOnClickListener(mRepeatListener);
        mShuffleButton.setOnClickListener(mShuffleListener);
        mVolumeButton.setOnClickListener(mVolumeListener);
        
    	mSeekBar = (SeekBar)findViewById(R.id.PlayerPage_SeekBar);
    	mCoverImage.setImageDrawable(this.getResources().getDrawable(R.drawable.default_cover_big));
        // Progress uses a 0 to 1000 scale, so buffering percent is multiplied by 10 and position
        // is scaled by 1000 over duration.
        mSeekBar.setMax(1000);
        mSeekBar.setProgress(0);
        // Stays disabled until setPlayButtonImage sees playback with a known duration.
        mSeekBar.setEnabled(false);

        // when intent action is DSaudio.PLAYBACK_VIEWER, it must be started from remote.
        mFromRemote = getIntent().getAction().compareTo( "com.zalvono.DSaudio.PLAYBACK_VIEWER" ) == 0;
    }
    
    /**
     * With renderers, the player list is fetched and parsed in onWorking of the work object, and
     * the spinner is filled in its onComplete; without them only the USB speaker is added when
     * present and permitted.
     */
    private void loadPlayerChooser() {
        if (Common.gHaveRenderer) {
			AbstractThreadWork work = new AbstractThreadWork() {
				List<RendererItem> listRenderer = new LinkedList<RendererItem>();
				@Override
				public void onWorking() {
	                try {
	                    String strPlayerList = ConnectionManager.doEnumRenderer();
	                    JSONObject jAllObj = new JSONObject(strPlayerList);

	                    // The reply is a JSON object whose "list" array holds one renderer per
	                    // entry; entries that RendererItem cannot convert return null and are
	                    // dropped.
	                    JSONArray jItemsArray = jAllObj.getJSONArray( LIST );
	                    int arrLength = jItemsArray.length();
	                    for (int i = 0; i < arrLength; i++) {
	                        RendererItem item = RendererItem.fromRendererJSON(
	                        		jItemsArray.getJSONObject(i), getBaseContext());
	                        if (null != item) {
	                            listRenderer.add(item);
	                        }
	                    }
	                } catch (Exception e) {
	                    
	                }
				}

				@Override
				public void onComplete() {
					setSpinnerAdapter(listRenderer);
				}
			};
			work.startWork();
        } else {
            List<RendererItem> listRenderer = new LinkedList<RendererItem>();
	        if (Common.gHaveUSBSpeaker && Common.gPermissionUSB) {
		        listRenderer.add(RendererItem.getUSBItem(getBaseContext()));
	        }
	        setSpinnerAdapter(listRenderer);
        }
        
    }
    
    /**
     * Builds labels as this device plus one per renderer and preselects the current player: index
     * 0 in streaming mode, otherwise the renderer whose UDN equals Common.gPlayerName.
     */
    private void setSpinnerAdapter(final List<RendererItem> list) {
		int arrLength = list.size();
		playerItems = new String[arrLength + 1];
		playerItems[0] = Common.getDeviceName();
        if ( ServiceOperator.PLAY_MODE.STREAMING == Common.gPlayMode ) {
        	mSelectedIndex = 0;
        }
		for (int i = 0; i < arrLength; i++) {
			RendererItem item = list.get(i);
			playerItems[i + 1] = item.getName();
			if ( Common.gPlayerName != null ) {
	            if ( ServiceOperator.PLAY_MODE.STREAMING != Common.gPlayMode ) {
	                if (item.getUDN().compareTo(Common.gPlayerName) == 0)
	                    mSelectedIndex = i + 1;
	            }
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, playerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(adapter);
        mSpinner.setSelection(mSelectedIndex);
        // Android may report the initial selection here as well; the index check keeps that from
        // unbinding and rebinding the service.
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        		Common.mSelectedIndex = position;
	        	// Switching players clears the shown song, unbinds all services, stores the new
	        	// player in Common and rebinds for the new mode.
	        	if ( mSelectedIndex != position ) {
        		    mSelectedIndex = position;
	        		updateAlbumCover( false );
	        		mArtistText.setText( null );
	                mAlbumText.setText( null );
	                mTitleText.setText( null );
	                mDuration = 0;
	                ServiceOperator.unbindAllService();
	                // This global flag makes onResume finish this screen.
	                Common.gModeSwitchMode = true;
	                Common.setPlayerInfo(PlayerActivity.this, mSelectedIndex, list);
	                bindService();
	        	}
        	}

        	public void onNothingSelected(AdapterView<?> parent) {
        	}
        });
    }
    
	@Override
	protected void onResume(){
		super.onResume();
		// After a player switch the screen closes instead of staying bound to the old state.
		if ( Common.gModeSwitchMode ) {
			finish();
		}
	}

    @Override
    protected void onStart() {
        super.onStart();
        mPaused = false;

        // Set when the user leaves through the home item in onOptionsItemSelected; this instance
        // then closes when started again.
        if ( Common.gModeBack2Home ) {
            finish();
        }

        mForceClose = !Common.isInfoAvailable( this );
        if (mForceClose == false) {
            bindService();
            // The cover is loaded only when a song is active in some state; otherwise the default
            // image is shown.
            if ( ServiceOperator.isPreparing() || ServiceOperator.isPlaying() || ServiceOperator.isPause() ) {
            	updateAlbumCover( false );
            } else {
            	updateAlbumCover( true );
            }
            updateSeekBar();
        }
    }

    /**
     * Shows the indeterminate spinner, binds in onWorking of the work object behind a progress
     * dialog, and registers the broadcast receiver in its onComplete, so unregistering in onStop
     * can find no receiver.
     */
    private void bindService() {
    	ProgressDialog myDialog = new ProgressDialog(this);
		myDialog.setMessage(getResources().getString(R.string.processing));
		AbstractThreadWork work = new AbstractThreadWork() {
			
			public void onWorking() {
				bindToService();
			}
			
			public void onComplete() {
	            IntentFilter f = new IntentFilter();
	            f.addAction("com.zalvono.DSaudio.playstatechanged");
	            f.addAction("com.zalvono.DSaudio.metachanged");
	            f.addAction("com.zalvono.DSaudio.playbackcomplete");
	            f.addAction("com.zalvono.DSaudio.bufferingchanged");
	            f.addAction("com.zalvono.DSaudio.preparechanged");
	            f.addAction("com.zalvono.DSaudio.clearcoveralbum");
	            f.addAction("com.zalvono.DSaudio.loadcoveralbum");
	            registerReceiver( mStatusListener, new IntentFilter(f) );

	            updatePreparingStatus( ServiceOperator.isPreparing() );
                // Buffering percent 0 to 100 times 10 matches the 0 to 1000 bar scale, e.g. 45%
                // gives 450.
                mSeekBar.setSecondaryProgress( ServiceOperator.getBufferingPercent()*10 );
	            if ( mFromRemote && (ServiceOperator.isPreparing() || ServiceOperator.isPlaying() || ServiceOperator.isPause()) ) {
	            	updateAlbumCover(false);
	            }
			}
		};

		updatePreparingStatus( true );
		work.setProgressDialog(myDialog);
		work.startWork();

    	// Cover and seek listener are also set at once from the current service state, without
    	// waiting for binding to finish.
    	if ( ServiceOperator.isPreparing() || ServiceOperator.isPlaying() || ServiceOperator.isPause() ) {
            updateAlbumCover( false );
        } else {
        	updateAlbumCover( true );
        }
        updateSeekBar();
    }

    private void bindToService() {
        // When binding fails, QUIT is posted to the Handler so the error dialog is shown on the
        // main thread.
        if ( !ServiceOperator.bindToService( Common.gPlayMode, this, mServiceConn ) ) {
            mHandler.sendEmptyMessage( QUIT );
        }
    }

    /**
     * The real seek listener is attached only when Common says seeking is supported and no
     * transcoding is running; otherwise drags are undone.
     */
    private void updateSeekBar() {
        if (Common.isSupportSeek() && !Common.gUnderTranscoding) {
            mSeekBar.setOnSeekBarChangeListener( mSeekListener );
        } else {
            mSeekBar.setOnSeekBarChangeListener( mCancelSeekListener );
        }
    }

    @Override
    public void onStop() {
        mPaused = true;
        // Together with mPaused this stops the refresh loop, as queueNextRefresh posts nothing
        // while paused.
        mHandler.removeMessages( REFRESH );

        if ( false == mForceClose ) {
            // unregisterReceiver throws IllegalArgumentException when the receiver was never
            // registered, for example when binding had not completed.
            try {
                unregisterReceiver(mStatusListener);
            } catch (IllegalArgumentException ex) {
            }
            ServiceOperator.unbindFromService(this);
        }
        if(mVolumeDialog != null && mVolumeDialog.isShowing()){
            mVolumeDialog.dismiss();
        }
        super.onStop();
    }

	/**
	 * Cover choice in order: the default when asked to clean, the radio image for radio, the song
	 * cover when an audio id exists, else the default.
	 */
	private void updateAlbumCover(boolean blClean) {
		if ( blClean ) {	// set as default image
			mCoverImage.setImageResource(R.drawable.default_cover_big);
        } else if ( ServiceOperator.isPlayingRadio() ) {
            mCoverImage.setImageResource(R.drawable.radio_cover);
        } else {
    		String audioid = ServiceOperator.getAudioId();
    		// Clearing first keeps the previous song's cover from showing while the decoder loads
    		// the new one.
    		mCoverImage.setImageBitmap(null);
    		if (!"".equals(audioid)) {
                ImageDecoder.getInstance(PlayerActivity.this).DisplayImage(mCoverImage,
					audioid, CacheManager.FetchType.BY_SONG, ImageDecoder.DefaultSize.BIG);
    		} else {
    			mCoverImage.setImageResource(R.drawable.default_cover_big);
    		}
        }
	}
	
	/**
	 * Only modes present as extras are applied, so a broadcast without them leaves the buttons
	 * unchanged.
	 */
	private void syncMode( final Intent broadcastIntent ) {
		if ( broadcastIntent.hasExtra( "shuffle_mode" ) ) {
			mShuffle = Common.ShuffleMode.fromId( broadcastIntent.getIntExtra(
					"shuffle_mode", mShuffle.getId()) );
			updateShuffleButton();
		}
		if ( broadcastIntent.hasExtra( "repeat_mode" ) ) {
			mRepeat = Common.RepeatMode.fromId( broadcastIntent.getIntExtra(
					"repeat_mode", mRepeat.getId()) );
			updateRepeatButton();
		}
	}

    private void updateFragment(final Intent broadcastIntent) {
    	mLyricFrag.updatePlayingInformation(broadcastIntent.getExtras());
	}

	/**
	 * Redraws time, duration, seek bar and lyric timeline and returns milliseconds until the next
	 * tick: 200 minus position modulo 200, aligning ticks to 200 ms steps, or 500 while paused so
	 * the time text blinks.
	 */
	private long refreshNow() {
        long currentPos;
        long endPos = 200;

        if (mPosOverride < 0) {
            currentPos = ServiceOperator.position();
        } else {
            currentPos = mPosOverride;
        }
        
        // For a position of 12345 ms, 12345 % 200 = 145, so the next tick comes in 55 ms.
        endPos -= currentPos % endPos;
        
        // Duration 0 means tags were not loaded yet, so they are read from the service on each
        // tick until a duration arrives.
        if (mDuration == 0)
        	updateTrackInfo();

        if (mDuration > 0) {
            mDurationText.setText(Common.makeTimeString(mDuration / 1000));
        } else {
            mDurationText.setText("--:--");
        }

        // After a seek the countdown delays position updates; the tick that brings it to 0
        // redraws.
        if (mDelayUpdatePosition > 0)
        	mDelayUpdatePosition--;
        if (mDelayUpdatePosition <= 0){
            // A negative position from the service shows "--:--" for the time.
            if (0 <= currentPos) {
                mCurrentTimeText.setText(Common.makeTimeString(currentPos / 1000));
            } else {
                mCurrentTimeText.setText("--:--");
            }
            if (0 <= currentPos && mDuration > 0) {
                if (ServiceOperator.isPlaying()){
                	mCurrentTimeText.setVisibility(View.VISIBLE);
                } else if (ServiceOperator.isPause()){
                	// blink the current time while paused
                	int vis = mCurrentTimeText.getVisibility();
                	mCurrentTimeText.setVisibility(vis == View.INVISIBLE ? View.VISIBLE : View.INVISIBLE);
                	endPos = 500;
                }
                mSeekBar.setSecondaryProgress( ServiceOperator.getBufferingPercent()*10 );    
                // Progress is position over duration on the 0 to 1000 scale, e.g. 60000 ms of
                // 240000 ms gives 250; the duration check above prevents division by zero.
                mSeekBar.setProgress((int) (1000 * currentPos / mDuration));
                if ( mLyricFrag.isShowingDynamicLyric() ) {
                	mLyricFrag.setTimeLine(currentPos);
                }
            } else {
                mSeekBar.setProgress(0);
            }
        }
        return endPos;
    }

    /**
     * The play button shows pause while playing or preparing unless skipPlaying is true; the seek
     * bar is enabled only while playing or preparing with a known duration.
     */
    private void setPlayButtonImage( boolean skipPlaying ) {
        if ( ServiceOperator.isPlaying() || ServiceOperator.isPreparing() ) {
        	if (!skipPlaying){
        		mPlayButton.setBackgroundResource(R.drawable.player_btn_pause);
        	} else {
        		mPlayButton.setBackgroundResource(R.drawable.player_btn_play);
        	}
        	if ( mDuration>0 ){
        		mSeekBar.setEnabled(true);			// open playing control when music is valid
        	} else{
        		mSeekBar.setEnabled(false);
        	}
        } else {
        	mPlayButton.setBackgroundResource(R.drawable.player_btn_play);
        	mSeekBar.setEnabled(false);       	// close playing control when nothing is playing
        }
    }

    /* update player interface  from metadata */
    private void updateTrackInfo() {
        // A null bundle means no song is loaded, so tags are cleared and duration reset to
        // unknown.
        Bundle bundle = ServiceOperator.getPlayingSongItem();
        if ( null == bundle ) {
            mArtistText.setText( null );
            mAlbumText.setText( null );
            mTitleText.setText( null );
            mDuration = 0;
        } else {
            // Modes are read from the service and added to the bundle so the overload can update
            // the mode buttons together with the tags.
            bundle.putInt( "shuffle_mode", ServiceOperator.getShuffleMode() );
            bundle.putInt( "repeat_mode", ServiceOperator.getRepeatMode() );
            updateTrackInfo( bundle );
        }
    }

    /* update player interface from metadata */
    private void updateTrackInfo(final Bundle bundle) {
        int modeRepeat = bundle.getInt("repeat_mode");
        int modeShuffle = bundle.getInt("shuffle_mode");
        SongItem songItem = SongItem.fromBundle(bundle);
        
        // Empty artist or album strings are shown as the localized unknown texts; the title is
        // shown as given.
        if (songItem.getArtist().length() == 0) {
            mArtistText.setText(R.string.unknown_artist);
        } else {
            mArtistText.setText(songItem.getArtist());
        }
        if (songItem.getAlbum().length() == 0) {
            mAlbumText.setText(R.string.unknown_album);
        } else {
            mAlbumText.setText(songItem.getAlbum());  
        }
        mTitleText.setText(songItem.getTitle());
        // The song stores duration in seconds; it is kept here in milliseconds to match service
        // positions.
        mDuration = songItem.getDuration() * 1000;
        mShuffle = Common.ShuffleMode.fromId(modeShuffle);
        mRepeat = Common.RepeatMode.fromId(modeRepeat);
        updateRepeatButton();
        updateShuffleButton();
    }

    private void updatePreparingStatus( boolean isPreparing ) {
        if( isPreparing ) {
            setProgressBarIndeterminateVisibility( true );
        } else {
            setProgressBarIndeterminateVisibility( false );
        }
    }

    /**
     * Removing pending REFRESH messages first keeps a single tick queued even when several events
     * ask for a refresh; nothing is posted after onStop.
     */
    private void queueNextRefresh(long delay) {
        if (!mPaused) {
            Message msg = mHandler.obtainMessage(REFRESH);
            mHandler.removeMessages(REFRESH);
            mHandler.sendMessageDelayed(msg, delay);
        }
    }

    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    // Each tick schedules the next with the delay returned by refreshNow, so the
                    // loop runs until paused or its messages are removed.
                    long next = refreshNow();
                    queueNextRefresh(next);
                    break;

                case QUIT:
                	// The dialog cannot be cancelled, so the only way out is OK, which closes the
                	// screen.
                	new AlertDialog.Builder( PlayerActivity.this )
						.setTitle(R.string.app_name)
						.setMessage(R.string.service_start_error_msg)
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						})
						.setCancelable(false)
						.show();
                	break;
                    
                default:
                    break;
            }
        }
    };

    private final BroadcastReceiver mStatusListener = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A new song reloads tags and lyrics, updates the play button, and requests a refresh
            // after 1 ms so time and seek bar follow at once.
            if (action.equals( "com.zalvono.DSaudio.metachanged" )) {
                updateTrackInfo();
                mLyricFrag.loadContent(false);
                updateFragment( intent );
                setPlayButtonImage( false );
                queueNextRefresh(1);
                syncMode(intent);
            } else if (action.equals( "com.zalvono.DSaudio.playbackcomplete" ) ){
            	updateTrackInfo();
            	updateFragment( intent );
            	setPlayButtonImage( false );
            } else if (action.equals( "com.zalvono.DSaudio.playstatechanged" )) {
                setPlayButtonImage( false );
                updateFragment( intent );
                // The seek listener is chosen again since seek support may change with the new
                // play state.
                updateSeekBar();
            } else if( action.equals( "com.zalvono.DSaudio.bufferingchanged" ) ) {
                mSeekBar.setSecondaryProgress( ServiceOperator.getBufferingPercent()*10 );
            } else if( action.equals( "com.zalvono.DSaudio.preparechanged" ) ) { 
                // A true extra is used and then removed from the intent; a false or missing one is
                // checked against the service instead.
                boolean isPreparing = intent.getBooleanExtra("preparing", false);
                if( isPreparing ) {
                    intent.removeExtra("preparing");
                } else {
                    isPreparing = ServiceOperator.isPreparing();
                }
                updatePreparingStatus( isPreparing );
            } else if( action.equals( "com.zalvono.DSaudio.clearcoveralbum" ) ) { 
            	updateAlbumCover( true );
            } else if( action.equals( "com.zalvono.DSaudio.loadcoveralbum" ) ) { 
            	updateAlbumCover( false );
            }
        }
    };

    private final ServiceConnection mServiceConn = new ServiceConnection() {
        public void onServiceConnected(ComponentName classname, IBinder obj) {
        	// Binding is done, so the preparing spinner shown by bindService is cleared before the
        	// song state is read.
        	updatePreparingStatus( false );
            updateAlbumCover( false );
            updateTrackInfo();
            mLyricFrag.loadContent(true);
            // only start refreshing when a song is loaded or the player is active
            if ( !"".equals(ServiceOperator.getAudioId())
                    || ServiceOperator.isPlaying()
                    || ServiceOperator.isPause()
                    || ServiceOperator.isPreparing() ) {
                // Starts the refresh loop; later ticks are queued by the Handler.
                long next = refreshNow();
                queueNextRefresh(next);
                setPlayButtonImage( false );
            }
        }

        public void onServiceDisconnected(ComponentName classname) {
            // A lost connection triggers a new bind; a failed bind leads to the QUIT dialog.
            bindToService();
        }
    };
    
	/**
	 * Repeat button images: one-song and all each have a pressed image, and the plain all image
	 * means repeat off.
	 */
	private void updateRepeatButton(){
		if (mRepeat == Common.RepeatMode.REPEAT_CURRENT) {
			mRepeatButton.setImageResource(R.drawable.player_btn_repeat_one_pressed);
        } else if (mRepeat == Common.RepeatMode.REPEAT_ALL) {
        	mRepeatButton.setImageResource(R.drawable.player_btn_repeat_all_pressed);
        } else {
        	mRepeatButton.setImageResource(R.drawable.player_btn_repeat_all);
        }
	}
	
	private void updateShuffleButton(){
		if (mShuffle == Common.ShuffleMode.SHUFFLE_AUTO) {
			mShuffleButton.setImageResource(R.drawable.player_btn_shuffle_pressed);
        } else {
        	mShuffleButton.setImageResource(R.drawable.player_btn_shuffle);
        }
	}
	
	//add menu
	public boolean onCreateOptionsMenu(Menu menu) {  
        MenuInflater inflater = getMenuInflater();
        if ( blEditMode ) {
			inflater.inflate(R.menu.delete_menu, menu);
			menu.findItem(R.id.deletemenu_delete).setEnabled(0 < mLyricFrag.getSelectItemCount() ? true : false);
		} else {
			inflater.inflate(R.menu.player_menu, menu);
			if(!Common.gHaveLyricSupport){
			    menu.findItem(R.id.menu_toggle_lyric).setVisible( false );
			}
        }
        return true;  
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		if ( !blEditMode ) {
			menu.findItem(R.id.menu_save).setVisible(ServiceOperator.getQueueSize() > 0 && !mLyricFrag.isShowLyric());
			menu.findItem(R.id.menu_edit).setEnabled(ServiceOperator.getQueueSize() > 0 && !mLyricFrag.isShowLyric());
		}
		return true;
	}
	
    //add menu on click listener
	public boolean onOptionsItemSelected(MenuItem item) {
        // Each menu case runs, then the title check below runs for every item.
        int item_id = item.getItemId();
      
        switch (item_id) {
			case R.id.menu_setting:
				Intent playintent = new Intent("com.zalvono.dsaudio.TABLET_SETTING");
				startActivity(playintent);
				break;
			case R.id.menu_logout:
                new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.check_to_logout)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        	Common.doLogout( PlayerActivity.this );
                            // CLEAR_TOP clears activities above the target if it is already in the
                            // task.
                            Intent i = new Intent( "com.zalvono.dsaudio.EMPTY" ).setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP  );
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(R.string.no, null)
                    .show();
				break;
			case R.id.menu_edit:
				// Returning false with an empty queue leaves edit mode off and skips the title
				// check below.
				if (ServiceOperator.getQueueSize() != 0){
					setEditMode(true);
				} else {
					return false;
				}
				break;
			case R.id.deletemenu_toggle_select:
			    mLyricFrag.markAll();
				break;
			case R.id.deletemenu_delete:
			    mLyricFrag.doDeleteItems();
				break;
			case R.id.menu_toggle_lyric:
			    mLyricFrag.toggleMode();
			    break;
			case R.id.menu_save:
			    // prepare dialog
		        final View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.playlist_name_layout, null, false);
		        final EditText txtName = (EditText)view.findViewById(R.id.PlaylistNameLayout_Text);
				final CheckBox chkShared = (CheckBox)view.findViewById(R.id.PlaylistNameLayout_Checkbox);
				// The shared checkbox appears only with playlist permission; when hidden it stays
				// unchecked unless set elsewhere, and the value is passed to savePlaylist either
				// way.
				if ( Common.gPermissionPlaylist ) {
					chkShared.setVisibility(View.VISIBLE);
				} else {
					chkShared.setVisibility(View.GONE);
				}
				new AlertDialog.Builder( this )
		            .setTitle( R.string.category_playlist )
		            .setMessage(R.string.enter_playlist_name)
		            .setView( view )
		            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		                    mLyricFrag.savePlaylist(txtName.getText().toString(), chkShared.isChecked());
		                }
		            })
		            .setNegativeButton(R.string.cancel, null)
		            .show();
			    break;
          default:
        	  break;
        }

        // An item whose title equals the activity title opens the main screen with auto login, and
        // gModeBack2Home makes other screens that check it close in onStart.
        if ( getTitle().equals( item.getTitle() ) ) {
            Intent i = new Intent( "com.zalvono.dsaudio.TABLET_MAIN" );
            Bundle b = new Bundle();
            b.putBoolean( "AUTO_LOGIN", true );
            i.putExtras( b );
            startActivity( i );
            Common.gModeBack2Home = true;
            finish();
        }
        return true;   
    }
	
	/**
	 * Entering edit mode shows the edit action bar view; leaving restores the spinner bar.
	 * Invalidating the menu makes onCreateOptionsMenu build the menu for the new mode.
	 */
	public void setEditMode(boolean isSet) {
		blEditMode = isSet;
		mLyricFrag.toggleDeleteMode(blEditMode);
		ActionBar bar = getActionBar();
		if ( blEditMode ) {
			View mCustomView = getLayoutInflater().inflate(R.layout.actionbar_editmode,null);
			bar.setCustomView(mCustomView,new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT));
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_SHOW_HOME);
		} else {
			bar.setCustomView(mCustonSpinnerBar,new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT));
			bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME,ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_SHOW_TITLE|ActionBar.DISPLAY_HOME_AS_UP|ActionBar.DISPLAY_SHOW_HOME);		
		}
		invalidateOptionsMenu();
	}
	
	/**
	 * Takes a View so it can serve as a click handler; it leaves edit mode.
	 */
	public void leaveEditMode(View v) {
		setEditMode( false );
	}
}
