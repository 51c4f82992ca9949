/*
 * A dialog that creates a playlist from a list of song IDs or renames an existing one, and can
 * also turn on a share link with an optional start and end date. Arguments built by
 * generateArguments (edit) or generateArgumentsForCreate (create) are read in onCreate into an
 * untouched "original" and a working copy of both PlaylistConfig and ShareLinkConfig. View
 * listeners write into the working copies and re-run validation, which enables the done button
 * only when something differs from the original and the name passes its rules. On done, an
 * AsyncTask makes the server calls off the main thread, then shows any new share link, notifies
 * the host through Callbacks and dismisses; a nested DatePickerFragment supplies the date dialogs.
 */
package com.zalvono.dsaudio.publicsharing.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.CacheManager;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.PlaylistEditor;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.item.PlaylistItem;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.publicsharing.item.ShareLinkConfig;
import com.zalvono.dsaudio.publicsharing.item.ShareLinkInfo;
import com.zalvono.dsaudio.util.SynoLog;
import com.zalvono.dsaudio.util.Utilities;
import com.zalvono.dsaudio.vos.base.BaseCreatePlaylistResponseVo;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EditPlaylistFragment extends DialogFragment {
    private static final String LOG = "EditPlaylistFragment";

    /**
     * The two values stored under EXTRA_MODE; setupDataFromArguments compares against exactly
     * these to pick Mode.create or Mode.edit.
     */
    private static String VALUE_EXTRA_MODE_CREATE = "create";
    private static String VALUE_EXTRA_MODE_EDIT = "edit";
    /**
     * Added to the available date when no expiry is set, so an available date on the 1st of a
     * month gives an expiry on the 7th.
     */
    private static int DEFAULT_VALIDITY_PERIOD_IN_DAYS = 6;
    /**
     * Counted in UTF-8 bytes of the trimmed name, not characters: 84 three-byte characters make
     * 252 bytes and are rejected.
     */
    private static int MAX_PLAYLIST_NAME_BYTE_LENGTH = 250;

    /**
     * Implemented by the parent fragment or the host activity; called once after a successful
     * create or edit, before this dialog dismisses itself.
     */
    public interface Callbacks {
        void onUpdatePlaylist();
    }

    private static String EXTRA_MODE = "mode";
    private static String EXTRA_PLAYLIST = "playlist";
    private static String EXTRA_SHARING_CONFIG = "sharing_config";
    private static String EXTRA_SHARED = "shared";
    private static String EXTRA_CREATE_BY_SHARE = "create_by_share";
    private static String EXTRA_ID_LIST = "id_list";

    private Mode mMode;
    /**
     * Set from EXTRA_CREATE_BY_SHARE; when true, create mode forces sharing on, the sharing switch
     * is disabled, the shared checkbox is hidden and the description text is shown.
     */
    private boolean mToShowCreatePlaylistDesc;
    private PlaylistItem mPlaylistItem;
    private ShareLinkConfig mShareLinkConfig;
    private PlaylistConfig mPlaylistConfig;
    /**
     * The two *Orig fields are snapshots taken in setupDataFromArguments and never edited
     * afterwards; comparing them with the working copies decides whether OK is enabled and which
     * server calls are made.
     */
    private ShareLinkConfig mShareLinkConfigOrig;
    private PlaylistConfig mPlaylistConfigOrig;
    private Callbacks mCallbacks;
    /**
     * Turns the picker's year, month and day back into a Date at local midnight; Locale.US keeps
     * the parsed digits plain ASCII.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private EditText mPlaylistNameTextView;
    private CheckBox mSharedCheckBox;
    private CompoundButton mSharingSwitch;
    private TextView mCreatePlaylistDescLayout;
    private View mSharePlaylistLayout;
    private View mPeriodSwitchLayout;
    private View mStartDateLayout;
    private View mStopDateLayout;
    private TextView mStartDateTextView;
    private TextView mStopDateTextView;
    private CompoundButton mValidPeriodSwitch;
    private ImageView mStartDateImageView;
    private ImageView mStopDateImageView;
    private TextView mOK;
    private TextView mCancel;

    /**
     * Edit-mode arguments: the playlist and the share config derived from it travel as nested
     * bundles, and the create-by-share flag is always false here.
     */
    public static Bundle generateArguments(PlaylistItem playlist) {
        Bundle args = new Bundle();
        args.putString(EXTRA_MODE, VALUE_EXTRA_MODE_EDIT);
        Bundle playlistBundle = playlist.getBundle();
        Bundle shareLinkBundle = playlist.generateShareLinkConfig().toBundle();
        args.putBundle(EXTRA_PLAYLIST, playlistBundle);
        args.putBundle(EXTRA_SHARING_CONFIG, shareLinkBundle);
        args.putBoolean(EXTRA_CREATE_BY_SHARE, false);
        return args;
    }

    /**
     * Only song IDs are kept; three songs give an idList of three IDs, whose size later fills the
     * success toast.
     */
    public static Bundle generateArgumentsForCreate(boolean isShared, List<SongItem> songItemList, boolean create_by_share) {
        ArrayList<String> idList = new ArrayList<>();

        for(SongItem item : songItemList) {
            idList.add(item.getID());
        }
        Bundle args = new Bundle();
        args.putString(EXTRA_MODE, VALUE_EXTRA_MODE_CREATE);
        args.putBoolean(EXTRA_SHARED, isShared);
        args.putStringArrayList(EXTRA_ID_LIST, idList);
        args.putBoolean(EXTRA_CREATE_BY_SHARE, create_by_share);
        return args;
    }

    public static EditPlaylistFragment newInstance(Bundle args) {
        EditPlaylistFragment fragment = new EditPlaylistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A parent fragment that implements Callbacks wins over the activity; if neither does,
     * mCallbacks stays null and a success only dismisses the dialog.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final Fragment parentFragment = getParentFragment();
        if(parentFragment instanceof Callbacks) {
            mCallbacks = (Callbacks) parentFragment;
        }else if(activity instanceof Callbacks) {
            mCallbacks = (Callbacks) activity;
        }
    }

    /**
     * Cleared so no host reference is kept after detach; both success paths check for null before
     * calling it.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configs are built here, before onCreateView, because setupViews reads them immediately.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme_Light);

        setupDataFromArguments();
    }

    private void setupDataFromArguments() {
        Bundle args = getArguments();

        String mode = args.getString(EXTRA_MODE);
        mToShowCreatePlaylistDesc = args.getBoolean(EXTRA_CREATE_BY_SHARE, false);
        // Create mode: the original playlist config has an empty name, so any typed name counts as
        // a change; edit mode takes name and shared flag from the playlist and uses an empty ID
        // list.
        if(VALUE_EXTRA_MODE_CREATE.equals(mode)){
            mMode = Mode.create;

            boolean isShared = args.getBoolean(EXTRA_SHARED);
            ArrayList<String> idList = args.getStringArrayList(EXTRA_ID_LIST);


            mShareLinkConfigOrig = new ShareLinkConfig();
            mPlaylistConfigOrig = new PlaylistConfig();
            mPlaylistConfigOrig.mShared = isShared;
            mPlaylistConfigOrig.mPlaylistName = "";
            mPlaylistConfigOrig.mIdList = idList;

            // The clones are taken before create-by-share switches sharing on, so the original
            // keeps its own enabled state and the later comparison can notice the forced change.
            mShareLinkConfig = mShareLinkConfigOrig.clone();
            mPlaylistConfig = mPlaylistConfigOrig.clone();

            if(mToShowCreatePlaylistDesc) {
                mShareLinkConfig.setEnabled(true);
            }
        }else if(VALUE_EXTRA_MODE_EDIT.equals(mode)) {
            mMode = Mode.edit;

            Bundle playlistBundle = args.getBundle(EXTRA_PLAYLIST);
            Bundle shareLinkBundle = args.getBundle(EXTRA_SHARING_CONFIG);
            mPlaylistItem = PlaylistItem.fromBundle(playlistBundle);
            mShareLinkConfigOrig = ShareLinkConfig.fromBundle(shareLinkBundle);

            // A playlist that is not personal is treated as shared to everyone.
            boolean isShared = !mPlaylistItem.isPersonal();
            mPlaylistConfigOrig = new PlaylistConfig();
            mPlaylistConfigOrig.mShared = isShared;
            mPlaylistConfigOrig.mPlaylistName = mPlaylistItem.getTitle();
            mPlaylistConfigOrig.mIdList = new ArrayList<>();

            mShareLinkConfig = mShareLinkConfigOrig.clone();
            mPlaylistConfig = mPlaylistConfigOrig.clone();
        }

        // Defaults are filled only into the working copy; the original keeps whatever dates it
        // came with.
        if(mShareLinkConfig.getAvailableDate() == null) {
            Calendar availableCalendar = Calendar.getInstance();
            availableCalendar.setTime(Utilities.getToday());

            mShareLinkConfig.setAvailableDate(availableCalendar.getTime());
        }

        if(mShareLinkConfig.getExpiredDate() == null) {
            Date availableDate = mShareLinkConfig.getAvailableDate();

            Calendar expiredCalendar = Calendar.getInstance();
            expiredCalendar.setTime(availableDate);
            // Calendar.add rolls over month ends, so an available date on the 28th of a 30-day
            // month gives an expiry on the 4th of the next month.
            expiredCalendar.add(Calendar.DAY_OF_MONTH, DEFAULT_VALIDITY_PERIOD_IN_DAYS);

            mShareLinkConfig.setExpiredDate(expiredCalendar.getTime());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupViews(view);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void setupViews(View view) {
        // mPlaylistItem is set only in edit mode, which is why create mode uses a fixed string for
        // the title.
        String title = mMode.equals(Mode.create) ? getString(R.string.create_playlist) : mPlaylistItem.getTitle();
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        mCreatePlaylistDescLayout = (TextView) view.findViewById(R.id.layout_create_playlist_desc);
        mSharePlaylistLayout = view.findViewById(R.id.layout_share_playlist);
        mPlaylistNameTextView = (EditText) view.findViewById(R.id.PlaylistNameLayout_Text);
        mSharedCheckBox = (CheckBox) view.findViewById(R.id.PlaylistNameLayout_Checkbox);
        mPeriodSwitchLayout = view.findViewById(R.id.layout_period_switch);

        mStartDateLayout = view.findViewById(R.id.layout_start_date);
        mStopDateLayout = view.findViewById(R.id.layout_stop_date);
        mStartDateTextView = (TextView) view.findViewById(R.id.start_time);
        mStopDateTextView = (TextView) view.findViewById(R.id.stop_time);
        mSharingSwitch = (CompoundButton) view.findViewById(R.id.toggle_enable_sharing);
        mValidPeriodSwitch = (CompoundButton) view.findViewById(R.id.toggle_enable_period);
        mStartDateImageView = (ImageView) view.findViewById(R.id.image_select_start);
        mStopDateImageView = (ImageView) view.findViewById(R.id.image_select_stop);
        mOK = (TextView)view.findViewById(R.id.btn_done);
        mCancel = (TextView)view.findViewById(R.id.btn_cancel);

        mPlaylistNameTextView = (EditText) view.findViewById(R.id.PlaylistNameLayout_Text);
        // Filled before the TextWatcher is attached, so this initial text does not fire it; the
        // same ordering applies to the checkbox just below.
        mPlaylistNameTextView.setText(mPlaylistConfig.mPlaylistName);

        mSharedCheckBox.setChecked(mPlaylistConfig.mShared);

        mCreatePlaylistDescLayout.setVisibility(mToShowCreatePlaylistDesc ? View.VISIBLE : View.GONE);

        mPlaylistNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke mirrors the text into the working config and re-runs validation,
                // so OK tracks the name live.
                mPlaylistConfig.mPlaylistName = s.toString();
                updateUiByDataValidity();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        mSharedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPlaylistConfig.mShared = isChecked;
                updateUiByDataValidity();
            }
        });
        // The shared flag can only be changed while creating; in edit mode the checkbox is hidden,
        // so mShared keeps its original value and only a rename can change the playlist config.
        if (mMode.equals(Mode.create) && Common.createSharedPlaylist() && !mToShowCreatePlaylistDesc) {
            mSharedCheckBox.setVisibility(View.VISIBLE);
        } else {
            mSharedCheckBox.setVisibility(View.GONE);
        }

        // Hides the whole sharing section; the working share config still holds its defaults, but
        // with nothing toggled it stays equal to the original.
        if (!ConnectionManager.canSharePlaylist(true)) {
            mSharePlaylistLayout.setVisibility(View.GONE);
        }

        mStartDateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDatePicker();
            }
        });
        mStopDateImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStopDatePicker();
            }
        });

        // CompoundButton.setChecked only notifies listeners when the state really changes, so
        // updateViews calling setChecked here does not loop back into this listener.
        mValidPeriodSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mShareLinkConfig.setPeriodEnabled(isChecked);

                updateViews();

                updateUiByDataValidity();
            }
        });

        // Disabled in create-by-share mode so that sharing, forced on during setup, cannot be
        // turned off.
        mSharingSwitch.setEnabled(!mToShowCreatePlaylistDesc);
        mSharingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mShareLinkConfig.setEnabled(isChecked);

                updateViews();

                updateUiByDataValidity();
            }
        });

        mOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked only on tap, not in checkDataValidity, so an overlong name still enables
                // OK but then shows an error instead of submitting.
                if(!isValidNameLength()) {
                    showError(R.string.str_playlist_name_too_long);
                    return;
                }

                // The expiry check matters only when a date window will actually be sent, meaning
                // both sharing and the period are on.
                boolean enabledAndValidPeriod =
                        mShareLinkConfig.isEnabled() && mShareLinkConfig.isPeriodEnabled();

                if(enabledAndValidPeriod && !isEndDateNotBeforeToday()) {
                    showError(R.string.error_exp_before_today);
                    return;
                }

                if(mMode.equals(Mode.create)){
                    // Name and shared flag are re-read from the views; they normally already match
                    // what the listeners mirrored.
                    mPlaylistConfig.mPlaylistName = mPlaylistNameTextView.getText().toString();
                    mPlaylistConfig.mShared = mSharedCheckBox.isChecked();

                    createPlaylist(mPlaylistConfig, mShareLinkConfig);
                }else {
                    editPlaylist(mPlaylistItem, mPlaylistConfig, mShareLinkConfig);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Listeners are already attached, so if the layout's initial switch state differs,
        // setChecked fires them; they only write the same value back and refresh again.
        updateViews();
        updateUiByDataValidity();
    }

    private void updateUiByDataValidity(){
        boolean isValidData = checkDataValidity();

        mOK.setEnabled(isValidData);
    }

    /**
     * Create mode counts only playlist changes; edit mode counts a change in either config.
     * Example: in edit mode, retyping the same title with no toggle leaves configChanged false and
     * OK disabled.
     */
    private boolean checkDataValidity() {
        // 1. At least any config is different
        // 2. Playlist name is valid

        boolean configChanged = true;
        boolean isValidPlaylistName = true;

        if(mMode.equals(Mode.create)) {
            configChanged = configChanged & !checkIfPlaylistConfigAreTheSame();
        }else {
            configChanged = configChanged &
                            (!checkIfPlaylistConfigAreTheSame()
                            || !checkIfShareLinkConfigAreTheSame());
        }

        // Smart playlists (not isNormal) are only possible in edit mode and get their own naming
        // rules.
        boolean isSmart = (mPlaylistItem != null && !mPlaylistItem.isNormal());

        if(mMode.equals(Mode.edit) && isSmart) {
            isValidPlaylistName = isValidSmartPlaylistName(mPlaylistConfig.mPlaylistName);
        }else {
            isValidPlaylistName = isValidNormalPlaylistName(mPlaylistConfig.mPlaylistName);
        }

        return configChanged & isValidPlaylistName;
    }

    private boolean checkIfShareLinkConfigAreTheSame() {
        return checkIfShareLinkConfigAreTheSame(mShareLinkConfigOrig, mShareLinkConfig);
    }

    /**
     * Compares the stored original with the second argument in stages: differing enabled flags
     * mean different; both disabled means same whatever the dates; then the period flag; with the
     * period off the dates are ignored; otherwise both dates must be equal. Example: both enabled,
     * period off, different dates gives true.
     */
    private boolean checkIfShareLinkConfigAreTheSame(ShareLinkConfig shareLinkConfig1, ShareLinkConfig shareLinkConfig2){
        if(mShareLinkConfigOrig.isEnabled() != shareLinkConfig2.isEnabled()) {
            return false;
        }

        if(!mShareLinkConfigOrig.isEnabled()) {
            return true;
        }

        if(mShareLinkConfigOrig.isPeriodEnabled() !=  shareLinkConfig2.isPeriodEnabled()) {
            return false;
        }

        if(!mShareLinkConfigOrig.isPeriodEnabled()) {
            return true;
        }

        boolean isAvailableDateSame = mShareLinkConfigOrig.getAvailableDate().equals(shareLinkConfig2.getAvailableDate());
        boolean isExpiredDateSame = mShareLinkConfigOrig.getExpiredDate().equals(shareLinkConfig2.getExpiredDate());

        return isAvailableDateSame && isExpiredDateSame; // if either is different, both don't have same sharing settings
    }

    private boolean checkIfPlaylistConfigAreTheSame() {
        return checkIfPlaylistConfigAreTheSame(mPlaylistConfigOrig, mPlaylistConfig);
    }

    /**
     * Only name and shared flag are compared, so the ID list never counts as a change; the name
     * comparison is exact, so an added trailing space counts as a change.
     */
    private boolean checkIfPlaylistConfigAreTheSame(PlaylistConfig config1, PlaylistConfig config2) {

        boolean isPlaylistNameSame = config1.mPlaylistName.equals(config2.mPlaylistName);
        boolean isSharedSame = config1.mShared == config2.mShared;

        if(!isPlaylistNameSame || !isSharedSame) {
            return false;
        }

        return true;
    }

    private String getGeneralDateString(Date date) {
        // Uses the device's locale-specific short date format for display, unlike the fixed
        // yyyy-MM-dd format used for parsing.
        return android.text.format.DateFormat.getDateFormat(getContext()).format(date);
    }

    /**
     * Pushes the working share config into the switches and date texts; the period switch shows
     * only with sharing on, and the date rows only with both sharing and period on.
     */
    private void updateViews() {
        mSharingSwitch.setChecked(mShareLinkConfig.isEnabled());
        mValidPeriodSwitch.setChecked(mShareLinkConfig.isPeriodEnabled());
        mStartDateTextView.setText(getGeneralDateString(mShareLinkConfig.getAvailableDate()));
        mStopDateTextView.setText(getGeneralDateString(mShareLinkConfig.getExpiredDate()));

        boolean isSharingEnabled = mShareLinkConfig.isEnabled();
        boolean isPeriodEnabled = (mShareLinkConfig.isEnabled() && mShareLinkConfig.isPeriodEnabled());
        mPeriodSwitchLayout.setVisibility(isSharingEnabled ? View.VISIBLE : View.GONE);
        mStartDateLayout.setVisibility(isPeriodEnabled ? View.VISIBLE : View.GONE);
        mStopDateLayout.setVisibility(isPeriodEnabled ? View.VISIBLE : View.GONE);
    }

    private void showStartDatePicker() {
        DatePickerFragment.newInstance(mShareLinkConfig.getAvailableDate(), new DatePickerDialog.OnDateSetListener() {
            // Each showing builds a new listener, and this flag lets it accept at most one
            // onDateSet call; even after an error return it stays true, so that listener ignores
            // later calls.
            private boolean isDateSeted = false;
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(isDateSeted) {
                    return;
                }
                isDateSeted = true;

                // DatePicker months are 0-based: monthOfYear 0 becomes 1 and is formatted as "01".
                int month = monthOfYear + 1;
                try {
                    Date startDate = dateFormat.parse(String.format("%04d-%02d-%02d", year, month, dayOfMonth));
                    // The new start must not be after the current expiry; an equal day is
                    // accepted. On error the old date is kept.
                    if(!isValidDatePair(startDate, mShareLinkConfig.getExpiredDate())) {
                        showError(R.string.error_date_invalid_from_to);
                        return;
                    }

                    setStartDate(startDate);
                } catch (ParseException e) {}
            }
        }).show(getChildFragmentManager(), "StartDatePicker");
    }

    private void showStopDatePicker() {
        DatePickerFragment.newInstance(mShareLinkConfig.getExpiredDate(), new DatePickerDialog.OnDateSetListener() {
            private boolean isDateSeted = false;
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                if(isDateSeted) {
                    return;
                }
                isDateSeted = true;

                Date today = Utilities.getToday();

                int month = monthOfYear + 1;
                try {
                    Date stopDate = dateFormat.parse(String.format("%04d-%02d-%02d", year, month, dayOfMonth));

                    // The expiry is checked against today first, so a day before both today and
                    // the start reports the before-today message.
                    if(!isValidDatePair(today, stopDate)) {
                        showError(R.string.error_exp_before_today);
                        return;
                    }

                    if(!isValidDatePair(mShareLinkConfig.getAvailableDate(), stopDate)) {
                        showError(R.string.error_date_invalid_from_to);
                        return;
                    }

                    setStopDate(stopDate);
                } catch (ParseException e) {}
            }
        }).show(getChildFragmentManager(), "StopDatePicker");
    }

    /**
     * True when end is on or after start; equal instants give compareTo 0 and count as valid.
     */
    private boolean isValidDatePair(Date startDate, Date endDate) {
        return endDate.compareTo(startDate) >= 0;
    }

    /**
     * Compared against Utilities.getToday, the same reference the picker's minimum date uses.
     */
    private boolean isEndDateNotBeforeToday() {
        Date today = Utilities.getToday();
        Date endDate = mShareLinkConfig.getExpiredDate();

        return isValidDatePair(today, endDate);
    }

    private boolean isValidNameLength() {
        String name = mPlaylistNameTextView.getText().toString().trim();
        int byteLength = 0;
        try {
            // If encoding failed, byteLength would stay 0 and the check would pass.
            byteLength = name.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byteLength <= MAX_PLAYLIST_NAME_BYTE_LENGTH;
    }

    /**
     * Updates only the one date text instead of calling updateViews, then re-runs validation since
     * the dates affect the edit-mode comparison.
     */
    private void setStartDate(Date date) {
        mShareLinkConfig.setAvailableDate(date);
        mStartDateTextView.setText(getGeneralDateString(mShareLinkConfig.getAvailableDate()));

        updateUiByDataValidity();
    }

    private void setStopDate(Date date) {
        mShareLinkConfig.setExpiredDate(date);
        mStopDateTextView.setText(getGeneralDateString(mShareLinkConfig.getExpiredDate()));

        updateUiByDataValidity();
    }
    private boolean isValidNormalPlaylistName(String playlistName) {
        boolean result = !TextUtils.isEmpty(playlistName);

        if (".".equals(playlistName) || "..".equals(playlistName)) {
            result = false;
        }

        if ("@eaDir".equals(playlistName)) {
            result = false;
        }

        if (playlistName.startsWith("._")) {
            result = false;
        }

        if (playlistName.contains(":") || playlistName.contains("/")) {
            result = false;
        }

        return result;
    }

    /**
     * The limit here is 250 characters, not bytes; "Top, 10" fails because of the comma, as would
     * any name with a double quote or backslash.
     */
    private boolean isValidSmartPlaylistName(String playlistName) {
        boolean result = !TextUtils.isEmpty(playlistName);
        if (playlistName.length() > 250) {
            result = false;
        }

        if (playlistName.contains("\"") || playlistName.contains("\\") || playlistName.contains(",")) {
            result = false;
        }

        return result;
    }

    /**
     * Carries results from doInBackground to onPostExecute; a freshly built instance has
     * mIsSuccess false and no exists flag, so it shows the generic failure toast.
     */
    private static class CreateEditPlaylistStatus
    {
        boolean mIsSuccess;
        String mPlaylistId;
        ShareLinkInfo mShareLinkInfo;
        boolean mErrorIsPlaylistExist;
    }

    private void createPlaylist(final PlaylistConfig playlistConfig, final ShareLinkConfig shareLinkConfig) {
        SynoLog.d(LOG, "createPlaylist");

        // Cancelling the progress dialog cancels the task with interruption, after which AsyncTask
        // calls onCancelled instead of onPostExecute.
        new AsyncTask<Void, Void, CreateEditPlaylistStatus>()
            {
                ProgressDialog mDialog;

                @Override
                protected void onPreExecute() {
                    mDialog = new ProgressDialog(getActivity());
                    mDialog.setMessage(getString(R.string.loading));
                    mDialog.setCanceledOnTouchOutside(false);
                    mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancel(true);
                        }
                    });
                    mDialog.show();
                }

                @Override
                protected CreateEditPlaylistStatus doInBackground(Void... voids) {
                    String newPlaylistName = playlistConfig.mPlaylistName;
                    boolean shareToEveryone = playlistConfig.mShared;

                    CreateEditPlaylistStatus createEditPlaylistStatus = new CreateEditPlaylistStatus();
                    // The exists flag is copied even on success so a failure toast can distinguish
                    // a duplicate name from other errors.
                    BaseCreatePlaylistResponseVo createPlaylistResponse = doCreatePlaylist(playlistConfig);
                    createEditPlaylistStatus.mErrorIsPlaylistExist = createPlaylistResponse.isErrorPlaylistExist();
                    boolean isSuccessCreatePlaylist = createPlaylistResponse.getSuccess();
                    SynoLog.d(LOG, "doCreatePlaylist(), isSuccessCreatePlaylist: " + isSuccessCreatePlaylist);

                    boolean isSuccessAll;
                    if (isSuccessCreatePlaylist) {
                        isSuccessAll = true;

                        String id = createPlaylistResponse.getId();
                        // The share step runs only when the server returned an ID and sharing is
                        // available; otherwise a created playlist alone counts as full success.
                        if (id != null && ConnectionManager.canSharePlaylist(true)) {
                            createEditPlaylistStatus.mPlaylistId = createPlaylistResponse.getId();

                            String newPlaylistId = createEditPlaylistStatus.mPlaylistId;
                            Item.ItemType newItemType;
                            if (shareToEveryone) {
                                newItemType = Item.ItemType.SHARED_NORMAL_NEW;
                            } else {
                                newItemType = Item.ItemType.PERSONAL_NORMAL_NEW;
                            }
                            // Stored in the field because doUpdateShareLink shares mPlaylistItem
                            // rather than a parameter; the item type follows the shared flag.
                            mPlaylistItem = PlaylistItem.generatePlaylistWithType(newItemType, newPlaylistId, newPlaylistName);

                            // A share link is requested only when the share config differs from
                            // the original; if that request fails the whole result is failure even
                            // though the playlist now exists.
                            boolean isShareSame = checkIfShareLinkConfigAreTheSame(mShareLinkConfigOrig, shareLinkConfig);
                            if(!isShareSame) {
                                Pair<Boolean, ShareLinkInfo> updateShareResult = doUpdateShareLink(shareLinkConfig);
                                createEditPlaylistStatus.mShareLinkInfo = updateShareResult.second;
                                isSuccessAll = updateShareResult.first;
                            }
                        }
                    } else {
                        isSuccessAll = false;
                    }
                    SynoLog.d(LOG, "doCreatePlaylist(), isSuccessAll: " + isSuccessAll);

                    createEditPlaylistStatus.mIsSuccess = isSuccessAll;

                    return createEditPlaylistStatus;
                }

                @Override
                protected void onPostExecute(CreateEditPlaylistStatus createEditPlaylistStatus) {
                    if (!isAdded()) {
                        // Recreated meanwhile: the host, and this progress dialog's window with it, is gone.
                        return;
                    }
                    Activity activity = getActivity();
                    if(createEditPlaylistStatus.mIsSuccess) {
                        if(activity != null) {
                            String playlistName = playlistConfig.mPlaylistName;
                            List<String> idList = playlistConfig.mIdList;

                            // With three IDs and the name "Road", the placeholders become "3" and
                            // "Road" in the localized message.
                            String successText = getString(R.string.add_songs_to_playlist)
                                                .replace("[__NUMBER__]", String.valueOf(idList.size()))
                                                .replace("[__PLAYLIST_NAME__]", playlistName);
                            Toast.makeText(activity, successText, Toast.LENGTH_SHORT).show();
                        }

                        if(createEditPlaylistStatus.mShareLinkInfo != null) {
                            List<ShareLinkInfo> shareLinkInfos = new ArrayList<>();
                            shareLinkInfos.add(createEditPlaylistStatus.mShareLinkInfo);
                            showShareLink(shareLinkInfos);
                        }

                        if(mCallbacks != null) {
                            mCallbacks.onUpdatePlaylist();
                        }

                        // Only success dismisses this dialog; on failure it stays open with the
                        // user's input so they can retry.
                        dismiss();
                    }else {
                        if(activity != null) {
                            Toast.makeText(activity, createEditPlaylistStatus.mErrorIsPlaylistExist?R.string.error_playlist_name_exist :R.string.operation_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    // The progress dialog is dismissed last on both paths.
                    mDialog.dismiss();
                }
            }.execute();
    }

    /**
     * Edits in place: playlistItem is mPlaylistItem at the only call site, so a new title and ID
     * set in the background are seen by doUpdateShareLink.
     */
    private void editPlaylist(final PlaylistItem playlistItem, final PlaylistConfig playlistConfig, final ShareLinkConfig shareLinkConfig) {
        SynoLog.d(LOG, "editPlaylist");

        new AsyncTask<Void, Void, CreateEditPlaylistStatus>()
        {
            ProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                mDialog = new ProgressDialog(getActivity());
                mDialog.setMessage(getString(R.string.loading));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancel(true);
                    }
                });
                mDialog.show();
            }

            @Override
            protected CreateEditPlaylistStatus doInBackground(Void... voids) {
                boolean isSuccessEdit = true;
                boolean isSuccessAll = true;

                CreateEditPlaylistStatus createEditPlaylistStatus = new CreateEditPlaylistStatus();
                // Rename is skipped when name and shared flag are unchanged, leaving isSuccessEdit
                // true so a share-only change can proceed.
                if(!checkIfPlaylistConfigAreTheSame(mPlaylistConfigOrig, playlistConfig)) {
                    String newPlaylistName = playlistConfig.mPlaylistName;
                    BaseCreatePlaylistResponseVo renamePlaylistResponse = doRenamePlaylist(playlistItem, newPlaylistName);
                    // A null response returns the default status, which reads as a generic
                    // failure.
                    if(renamePlaylistResponse == null) {
                        return createEditPlaylistStatus;
                    }
                    createEditPlaylistStatus.mErrorIsPlaylistExist = renamePlaylistResponse.isErrorPlaylistExist();
                    isSuccessEdit = renamePlaylistResponse.getSuccess();

                    if(isSuccessEdit) {
                        playlistItem.setTitle(newPlaylistName);

                        String id = renamePlaylistResponse.getId();
                        // When the server returns an ID, it replaces the playlist's ID so the
                        // following share request targets the renamed playlist.
                        if(id != null) {
                            playlistItem.setID(id);
                            createEditPlaylistStatus.mPlaylistId = id;
                        }
                    }
                }

                SynoLog.d(LOG, "doRenamePlaylist(), isSuccessEditPlaylist: " + isSuccessEdit);

                // A failed rename skips the share step and marks the whole edit as failed.
                if(isSuccessEdit) {
                    if(!checkIfShareLinkConfigAreTheSame(mShareLinkConfigOrig, shareLinkConfig)) {
                        Pair<Boolean, ShareLinkInfo> updateShareResult = doUpdateShareLink(shareLinkConfig);

                        createEditPlaylistStatus.mShareLinkInfo = updateShareResult.second;
                        isSuccessAll = updateShareResult.first;
                    }
                }else {
                    isSuccessAll = false;
                }

                createEditPlaylistStatus.mIsSuccess = isSuccessAll;

                SynoLog.d(LOG, "doRenamePlaylist(), isSuccessAll: " + isSuccessAll);

                return createEditPlaylistStatus;
            }

            @Override
            protected void onPostExecute(CreateEditPlaylistStatus createEditPlaylistStatus) {
                if (!isAdded()) {
                    // Recreated meanwhile: the host, and this progress dialog's window with it, is gone.
                    return;
                }
                Activity activity = getActivity();
                if(createEditPlaylistStatus.mIsSuccess) {
                    if(createEditPlaylistStatus.mShareLinkInfo != null) {
                        List<ShareLinkInfo> shareLinkInfos = new ArrayList<>();
                        shareLinkInfos.add(createEditPlaylistStatus.mShareLinkInfo);
                        showShareLink(shareLinkInfos);
                    }

                    if(mCallbacks != null) {
                        mCallbacks.onUpdatePlaylist();
                    }

                    dismiss();
                }else {
                    if(activity != null) {
                        Toast.makeText(activity, createEditPlaylistStatus.mErrorIsPlaylistExist?R.string.error_playlist_name_exist :R.string.operation_failed, Toast.LENGTH_SHORT).show();
                    }
                }

                mDialog.dismiss();
            }
        }.execute();
    }

    /**
     * Shown through this fragment's own manager rather than as a child, so the dismiss that
     * follows right after does not remove it.
     */
    private void showShareLink(final List<ShareLinkInfo> links){
        ShowShareLinksFragment f = ShowShareLinksFragment.newInstance(links);
        f.show(getFragmentManager(), null);
    }

    /**
     * Reads the fragment's working config instead of the parameter; at the only call site they are
     * the same object. IDs are joined and escaped into one string by Utilities.
     */
    private BaseCreatePlaylistResponseVo doCreatePlaylist(PlaylistConfig playlistConfig) {
        String newPlaylistName = mPlaylistConfig.mPlaylistName;
        boolean shareToEveryone = mPlaylistConfig.mShared;

        return ConnectionManager.doCreatePlaylist(Utilities.createJoinedEscapedIdList(mPlaylistConfig.mIdList), newPlaylistName, shareToEveryone);
    }

    private BaseCreatePlaylistResponseVo doRenamePlaylist(PlaylistItem playlistItem, String newPlaylistName) {
        // The HTTP-post callback is an empty no-op.
        return PlaylistEditor.doRenamePlaylist(playlistItem, newPlaylistName, new ConnectionManager.GetHttpPost() {
            @Override
            public void onGetHttpPost(Object obj) {

            }
        });
    }

    /**
     * Returns (false, null) when nothing changed, which callers treat as failure; the playlist
     * shared is always mPlaylistItem.
     */
    private Pair<Boolean, ShareLinkInfo> doUpdateShareLink(ShareLinkConfig shareLinkConfig) {
        if(checkIfShareLinkConfigAreTheSame()) {
            return new Pair<>(false, null);
        }

        return CacheManager.getInstance().doSharePlaylist(mPlaylistItem, shareLinkConfig);
    }

    private void showError(int StringId) {
        showError(getString(StringId));
    }

    /**
     * Built on the activity with a single OK button that just closes it.
     */
    private void showError(String msg) {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.error)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private enum Mode{
        create, edit
    }

    /**
     * Object.clone is shallow, so original and working copies share one mIdList list; since the
     * class implements Cloneable, the catch branch is not reached.
     */
    private static class PlaylistConfig implements Cloneable {
        private String mPlaylistName;
        private boolean mShared;
        private List<String> mIdList;

        @Override
        public PlaylistConfig clone() {
            try{
                return (PlaylistConfig) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                throw new RuntimeException();
            }
        }
    }

    /**
     * Only the date is kept in the arguments; the listener is a plain field set in newInstance.
     */
    public static class DatePickerFragment extends DialogFragment
    {
        private static final String EXTRA_DATE = "date";
        DatePickerDialog.OnDateSetListener mListener;

        public static DatePickerFragment newInstance(Date date, DatePickerDialog.OnDateSetListener listener) {
            Bundle args = new Bundle();
            args.putSerializable(EXTRA_DATE, date);

            DatePickerFragment fragment = new DatePickerFragment();
            fragment.setArguments(args);

            fragment.mListener = listener;
            return fragment;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle args = getArguments();
            Date date = (Date) args.getSerializable(EXTRA_DATE);

            Calendar c = Calendar.getInstance();
            c.setTime(date);

            int year = c.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, as DatePickerDialog expects; the listeners add 1 back.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), mListener, year, month, day);
            // Days before getToday cannot be picked, for both the start and the stop picker.
            datePickerDialog.getDatePicker().setMinDate(Utilities.getToday().getTime());
            return datePickerDialog;
        }
    }
}
