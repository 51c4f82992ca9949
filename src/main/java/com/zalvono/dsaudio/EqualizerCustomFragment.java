/*
 * Dialog for creating or editing a custom equalizer preset. The arguments carry a row index and a
 * mode; onCreateDialog builds a name field and one seekbar per band, and initCustomEqualizer
 * switches EqualizerSettings to its temporary band levels, seeded with empty levels in add mode or
 * the edited preset's levels in edit mode. Each seekbar move writes into that temporary array and
 * notifies listeners, so changes are heard while editing. The OK button validates the name, saves,
 * stores the new selected index in EqualizerSettings and dismisses; a rejected name shows a toast
 * and keeps the dialog open. The host learns of the result through CallBacks.onFinishCustom.
 */
package com.zalvono.dsaudio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.playing.EqualizerSettings;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo;

public class EqualizerCustomFragment extends DialogFragment {
    public final static String TAG = "EqualizerCustomFragment";

    /**
     * Implemented by the parent fragment or the activity; called so the host can re-apply its
     * selected preset after the dialog closes.
     */
    public interface CallBacks {
        void onFinishCustom();
    }

    /**
     * Passed through the arguments as its name string.
     */
    public enum EditMode { add, edit };

    private ListView mListViewCustom;
    private int mSelectedInfoIndex;
    private EditText mEditCustomName;
    private EqualizerBandlevelAdapter mEqualizerBandlevelAdapter;
    private EditMode mMode = EditMode.add;
    private View mConteView;
    private CallBacks mCallbacks = null;

    /**
     * Index and mode go into the arguments so they survive the fragment being recreated.
     */
    public static EqualizerCustomFragment newInstance(int infoIndex, EditMode mode) {
        EqualizerCustomFragment fragment = new EqualizerCustomFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("index", infoIndex);
        bundle.putString("mode", mode.name());

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSelectedInfoIndex = getArguments().getInt("index");
        String mode = getArguments().getString("mode");

        // Any string other than "edit" falls back to add mode.
        if (mode.equals(EditMode.edit.name()))
            mMode = EditMode.edit;
        else if (mode.equals(EditMode.add.name()))
            mMode = EditMode.add;
        else
            mMode = EditMode.add;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.equalizer_custom);
        // AlertDialog would close on this click whatever happened; onStart replaces the button's
        // click listener so a rejected name can keep the dialog open.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // setListener on Dialog later
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        // Inflated with no parent because the AlertDialog supplies the container once setView is
        // called.
        mConteView = getActivity().getLayoutInflater().inflate(R.layout.equalizer_custom, null);
        mEditCustomName = (EditText) mConteView.findViewById(R.id.EqualizerChooser_Name_Edit);

        mListViewCustom = (ListView) mConteView.findViewById(R.id.equalizer_bandlevel_listview);
        mEqualizerBandlevelAdapter = new EqualizerBandlevelAdapter(getActivity());
        mListViewCustom.setAdapter(mEqualizerBandlevelAdapter);

        // Must follow the adapter and name field setup, since it writes the name text and
        // refreshes the adapter.
        initCustomEqualizer();

        builder.setView(mConteView);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();

        // super.onStart has shown the dialog, so its buttons exist now and the positive one can be
        // re-bound.
        AlertDialog d = (AlertDialog) getDialog();

        if (d != null) {
            Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Boolean doneSuccess = false;

                    // Validation checking
                    doneSuccess = performClickDone();

                    // Dismissed only when the add or edit was saved; otherwise the toast already
                    // explained the rejection.
                    if (Boolean.valueOf(doneSuccess)) {
                        if (mCallbacks != null)
                            mCallbacks.onFinishCustom();
                        dismiss();
                    }
                }
            });

            // Runs for cancel and back too, so the parent re-applies its chosen preset and leaves
            // the temporary levels either way.
            d.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mCallbacks != null)
                        mCallbacks.onFinishCustom();
                }
            });
        }
    }

    private class EqualizerSeekbarListener implements SeekBar.OnSeekBarChangeListener {
        TextView mTextViewValue;

        EqualizerSeekbarListener(TextView tv) {
            mTextViewValue = tv;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The tag holds the band position set in getView.
            int position = (Integer) seekBar.getTag();
            EqualizerSettings mgr = EqualizerSettings.getInstance();
            // Progress is turned into a level here for the label; updateTmpCustomEqualizer
            // converts the same progress again for storage.
            short level = mgr.progressToBandLevel(progress);
            String level_txt = mgr.getBandLevelValueText(level);
            mTextViewValue.setText(level_txt);

            // live update custom dialog
            updateTmpCustomEqualizer(position, seekBar.getProgress());
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar arg0) {
        }
    }

    /**
     * The parent fragment is checked first, which matches being shown through the chooser's child
     * fragment manager.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof CallBacks) {
            mCallbacks = (CallBacks) parentFragment;
        }
        else if (activity instanceof CallBacks) {
            mCallbacks = (CallBacks) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the dismiss and OK handlers make no calls into a host that is gone.
        mCallbacks = null;
    }

    private class EqualizerBandlevelAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        /**
         * Band count is read once when the adapter is built.
         */
        private short mBandNums;

        EqualizerBandlevelAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
            EqualizerSettings mgr = EqualizerSettings.getInstance();
            mBandNums = mgr.getBandNums();
        }

        @Override
        public int getCount() {
            return mBandNums;
        }

        @Override
        public Short getItem(int position) {
            if (position >= 0 && position < mBandNums) {
                // Read from the shared temporary array on each call, so rows show both the initial
                // seed and seekbar edits.
                short[] mBandLevels =  getCurrentBandLevels();
                return mBandLevels[position];
            }
            else
                return 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.equalizer_bandlevel_item, parent, false);
                holder = new ViewHolder();
                holder.mBandLevelTextView = (TextView) convertView.findViewById(R.id.Equalizer_BandLevelTextView);
                holder.mBandLevelSeekbar = (SeekBar) convertView.findViewById(R.id.Equalizer_BandLevelSeekbar);
                holder.mBandLevelValue = (TextView) convertView.findViewById(R.id.Equalizer_BandLevelValue);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            EqualizerSettings mgr = EqualizerSettings.getInstance();
            int[] mCenterFreqs = mgr.getCenterFreqs();
            holder.mBandLevelTextView.setText(mgr.getCenterFreqText(mCenterFreqs[position]));
            holder.mBandLevelSeekbar.setMax(mgr.getSeekBarMax());
            holder.mBandLevelSeekbar.setOnSeekBarChangeListener(new EqualizerSeekbarListener(holder.mBandLevelValue));
            // The tag must be set before setProgress below, because that can fire the listener,
            // which reads the tag.
            holder.mBandLevelSeekbar.setTag(position);

            short currentLevel = getItem(position);

            int progress = mgr.bandLevelToProgress(currentLevel);
            holder.mBandLevelSeekbar.setProgress(progress);

            String value = mgr.getBandLevelValueText(currentLevel);
            holder.mBandLevelValue.setText(value);

            return convertView;
        }

        private class ViewHolder {
            private TextView mBandLevelTextView;
            private SeekBar mBandLevelSeekbar;
            private TextView mBandLevelValue;
        }
    }

    private void initCustomEqualizer() {
        EqualizerSettings mgr = EqualizerSettings.getInstance();
        // Playback switches to the temporary levels before they are seeded, so what is heard
        // follows the dialog from the start.
        mgr.setUseTmpEqualizer(true);

        if (mMode == EditMode.add) {
            String txt = getResources().getString(R.string.equalizer_name_custom);
            // Default name is the custom-name string followed by the current number of custom
            // presets.
            mEditCustomName.setText(txt+" "+mgr.getCustomNums());

            // start from empty band levels
            mgr.setTmpEqualizerBandLevels(mgr.getEmptyBandLevels());
            // The adapter must be refreshed after seeding, because its rows read the temporary
            // array.
            mEqualizerBandlevelAdapter.notifyDataSetChanged();
        }
        else if (mMode == EditMode.edit) {
            EqualizerTypeDataVo.EqualizerType info = mgr.getEqualizerType(mSelectedInfoIndex);
            mEditCustomName.setText(info.getName());
            // Edit mode starts from the chosen preset's own levels and name.
            mgr.setTmpEqualizerBandLevels(info.getBandLevels());
            mEqualizerBandlevelAdapter.notifyDataSetChanged();
        }
    }

    private short[] getCurrentBandLevels() {
        return EqualizerSettings.getInstance().getTmpEqualizerBandLevels();
    }

    private void updateTmpCustomEqualizer(int index, int progress) {
        EqualizerSettings mgr = EqualizerSettings.getInstance();
        // The shared array is changed in place at one band and handed back, then listeners are
        // notified so the change is heard.
        short[] TmpBandLevels = getCurrentBandLevels();
        short level = mgr.progressToBandLevel(progress);
        TmpBandLevels[index] = level;
        mgr.setTmpEqualizerBandLevels(TmpBandLevels);

        EqualizerSettings.getInstance().notifyUpdateEqualizer();
    }

    /**
     * Returns false if the mode is neither add nor edit.
     */
    private boolean performClickDone() {
        boolean result = false;

        if (mMode == EditMode.add)
            result = doAddEqualizer();
        else if (mMode == EditMode.edit)
            result = doEditEqualizer();

        return result;
    }

    private boolean doAddEqualizer() {

        boolean success = addEqualizerType();
        if (success) {
            // save as current
            EqualizerSettings mgr = EqualizerSettings.getInstance();
            mgr.saveCustomEqualizer();
            // The last row becomes the selected preset; with 6 presets after the add the index is
            // 5, which onFinishCustom then applies.
            mgr.setSelectedEqualizerIndex(mgr.getEqualizerTypeNum()-1);
        }
        else {
            // The name field was already trimmed and written back, so a blank-only name gets the
            // empty message; any other failure is reported as a name that exists.
            if (mEditCustomName.getText().toString().equals("")) {
                Toast.makeText(getActivity(), R.string.equalizer_message_name_empty, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getActivity(), R.string.equalizer_message_name_exist, Toast.LENGTH_LONG).show();
            }

            // we should not close edit dialog until we get a right name
            return false;
        }

        return true;
    }

    private boolean doEditEqualizer() {

        boolean isSuccess = editEqualizerType();

        if (isSuccess) {
            // save as current
            EqualizerSettings mgr = EqualizerSettings.getInstance();
            mgr.saveCustomEqualizer();
            // The edited row stays selected, so the parent re-applies this preset.
            mgr.setSelectedEqualizerIndex(mSelectedInfoIndex);
        }
        else {
            // Validation checking error message
            if (mEditCustomName.getText().toString().equals("")) {
                Toast.makeText(getActivity(), R.string.equalizer_message_name_empty, Toast.LENGTH_LONG).show();
            }
            else {
                Toast.makeText(getActivity(), R.string.equalizer_message_name_exist, Toast.LENGTH_LONG).show();
            }

            // we should not close edit dialog until we get a right name
            return false;
        }

        return true;
    }

    private boolean addEqualizerType() {
    	
    	// Writing the trimmed name back lets the empty-name check in doAddEqualizer see the same
    	// text.
    	String name = mEditCustomName.getText().toString().trim();
    	mEditCustomName.setText(name);
    	
    	if (name.equals("")) return false;
    	
        short[] TmpBandLevels = getCurrentBandLevels();
        EqualizerSettings mgr = EqualizerSettings.getInstance();

        return mgr.addEqualizerType((short) 0, name, EqualizerTypeDataVo.EqualizerSourceType.Custom, TmpBandLevels);
    }

    private boolean editEqualizerType() {
        EqualizerSettings mgr = EqualizerSettings.getInstance();
        EqualizerTypeDataVo.EqualizerType info = mgr.getEqualizerType(mSelectedInfoIndex);
        // The preset is found by its old name, so a rename and a change of band levels go through
        // one call.
        String name = info.getName();              
        String newName = mEditCustomName.getText().toString().trim();
        mEditCustomName.setText(newName);

        if (newName.equals(""))return false;

        short[] TmpBandLevels = getCurrentBandLevels();

        // A false result, for example a name EqualizerSettings rejects, leaves the dialog open
        // with a toast.
        return mgr.editEqualizerType(name, newName,
                TmpBandLevels);
    }
}
