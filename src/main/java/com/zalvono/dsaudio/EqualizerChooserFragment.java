/*
 * Lets the user pick an equalizer preset from a list backed by the EqualizerSettings singleton,
 * applying each pick at once, and opens a child dialog to add or edit custom presets. The adapter
 * reads the count and items from EqualizerSettings on every call, so notifyDataSetChanged after an
 * add, edit or removal is what refreshes the list. Two indices are kept: mSelectedEqualizerIndex
 * is the preset in use, and mSelectedInfoIndex is the row whose shortcut menu was last opened,
 * which edit and delete act on. The dialog calls back onFinishCustom, which re-reads the selected
 * index stored in EqualizerSettings and re-applies that preset.
 */
package com.zalvono.dsaudio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.zalvono.dsaudio.playing.EqualizerSettings;
import com.zalvono.dsaudio.util.AudioPreference;
import com.zalvono.dsaudio.vos.EqualizerTypeDataVo;

public class EqualizerChooserFragment extends Fragment implements EqualizerCustomFragment.CallBacks {
    public final static String TAG = "EqualizerChooserFragment";

    /**
     * Position of the active preset in the EqualizerSettings list; performClickDelete shifts it so
     * the checked row keeps pointing at the same preset after a removal.
     */
    private int mSelectedEqualizerIndex = 0;
    /**
     * Row of the custom preset whose shortcut was last tapped; showCustomFragment passes it to the
     * dialog and removeEqualizerType deletes it.
     */
    private int mSelectedInfoIndex = 0;

    private ListView mListViewChooser;
    private EqualizerChooserAdapter mAdapter;
    private String mSelectedEqualizerName;
    private View mConteView;

    public static EqualizerChooserFragment newInstance() {
        EqualizerChooserFragment fragment = new EqualizerChooserFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the options menu is never built and the add item does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mConteView = inflater.inflate(R.layout.equalizer_chooser, container, false);

        getActivity().setTitle(R.string.select_equalizer);

        mListViewChooser = mConteView.findViewById(R.id.single_equalizer_chooser);
        mListViewChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored so later deletions and the custom dialog start from this choice; the
                // preset is then applied and listeners are told.
                mSelectedEqualizerIndex = position;

                EqualizerSettings.getInstance().setCurrentEqualizerType(position);
                EqualizerSettings.getInstance().notifyUpdateEqualizer();
            }
        });

        mAdapter = new EqualizerChooserAdapter(getActivity());
        mListViewChooser.setAdapter(mAdapter);
        // The saved preset is kept by name, so its row is found by looking the name up in the
        // current list.
        mSelectedEqualizerName = AudioPreference.getEqualizerType();
        mSelectedEqualizerIndex = EqualizerSettings.getInstance().getEqualizerTypeIndex(mSelectedEqualizerName);
        mListViewChooser.setItemChecked(mSelectedEqualizerIndex, true);

        // Applies the restored preset and leaves the temporary equalizer, so band levels left over
        // from an earlier dialog are not heard.
        switchToChoosedEqualizer();
        getActivity().setResult(Activity.RESULT_OK);

        return mConteView;
    }

    /**
     * Removes by name rather than position, using the row the shortcut menu was opened on; the
     * boolean decides whether performClickDelete saves and reselects.
     */
    private boolean removeEqualizerType() {

        EqualizerSettings mgr = EqualizerSettings.getInstance();
        String name = mgr.getEqualizerType(mSelectedInfoIndex).getName();

        return mgr.removeEqualizerType(name);
    }

    @Override
    public void onFinishCustom() {

        // The dialog stores an index before this runs: the last row after an add, the edited row
        // after an edit, or the index showCustomFragment saved if it was cancelled. Re-applying it
        // also switches off the temporary levels used while editing.
        mSelectedEqualizerIndex = EqualizerSettings.getInstance().getSelectedEqualizerIndex();
        mListViewChooser.setItemChecked(mSelectedEqualizerIndex, true);

        switchToChoosedEqualizer();
        mAdapter.notifyDataSetChanged();
    }

    private void performClickDelete() {

        if (removeEqualizerType()) {
            EqualizerSettings.getInstance().saveCustomEqualizer();

            // With presets 0 to 4 and preset 3 active, deleting row 1 moves the active index to 2,
            // deleting row 3 falls back to 0, and deleting row 4 leaves it at 3.
            if (mSelectedEqualizerIndex == mSelectedInfoIndex) {
                mSelectedEqualizerIndex = 0;
            } else if (mSelectedEqualizerIndex > mSelectedInfoIndex) {
                mSelectedEqualizerIndex--;
            }

            mListViewChooser.setItemChecked(mSelectedEqualizerIndex, true);
            switchToChoosedEqualizer();
        }

        // Runs even when removal failed, so the list always matches EqualizerSettings.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_equalizer, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the add item is handled; the result of super is returned in every case.
        if (item.getItemId() == R.id.menu_add) {
            // show custom dialog
            showCustomFragment(EqualizerCustomFragment.EditMode.add);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Holds no data of its own; each row is looked up by position in EqualizerSettings.
     */
    private class EqualizerChooserAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;

        EqualizerChooserAdapter(Context context) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = context;
        }

        @Override
        public int getCount() {
            EqualizerSettings mgr = EqualizerSettings.getInstance();
            return mgr.getEqualizerTypeNum();
        }

        @Override
        public EqualizerTypeDataVo.EqualizerType getItem(int position) {
            // Positions outside the list give null instead of throwing.
            if (position >= 0 && position < getCount()) {
                EqualizerSettings mgr = EqualizerSettings.getInstance();
                return mgr.getEqualizerType(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,
                            View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.equalizer_item, parent, false);
                holder = new ViewHolder();
                holder.mNameTextView = (TextView) convertView.findViewById(R.id.equalizer_name);
                holder.shortcut = (ImageView) convertView.findViewById(R.id.equalizer_shorcut);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final EqualizerTypeDataVo.EqualizerType info = getItem(position);

            String name = info.getName();

            holder.mNameTextView.setText(name);

            // Only custom presets get the shortcut, so only they can be edited or deleted from
            // here.
            holder.shortcut.setVisibility(info.isCustom() ? View.VISIBLE : View.GONE);
            // Rebound on every bind because recycled rows would otherwise keep the listener, and
            // the captured position, of an earlier row.
            holder.shortcut.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Recorded before the popup opens so its edit or delete targets this row.
                    mSelectedInfoIndex = position;
                    getQuickAction(view, info).show();
                }
            });


            return convertView;
        }

        private class ViewHolder {
            private TextView mNameTextView;
            private ImageView shortcut;
        }
    }

    private void showCustomFragment(EqualizerCustomFragment.EditMode mode) {
        // Saved so that onFinishCustom can restore the active preset when the dialog is cancelled;
        // a successful add or edit overwrites it.
        EqualizerSettings.getInstance().setSelectedEqualizerIndex(mSelectedEqualizerIndex);
        EqualizerCustomFragment customFragment = EqualizerCustomFragment.newInstance(mSelectedInfoIndex, mode);
        customFragment.show(getChildFragmentManager(), EqualizerCustomFragment.TAG);
    }

    private void switchToChoosedEqualizer() {
        EqualizerSettings mgr = EqualizerSettings.getInstance();
        mgr.setCurrentEqualizerType(mSelectedEqualizerIndex);
        mgr.setUseTmpEqualizer(false);
        EqualizerSettings.getInstance().notifyUpdateEqualizer();
    }

    private PopupMenu getQuickAction(final View parent, final EqualizerTypeDataVo.EqualizerType info) {
        PopupMenu popMenu = new PopupMenu(getContext(), parent);

        // register menu listener
        popMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.ItemAction_EDIT:
                        showCustomFragment(EqualizerCustomFragment.EditMode.edit);
                        break;
                    case R.id.ItemAction_DELETE:
                        performClickDelete();
                        break;
                }

                return false;
            }
        });

        // inflate menu items
        popMenu.inflate(R.menu.equalizer_menu);

        // The delete item is made visible here only for custom presets.
        if (info.isCustom()) {
            popMenu.getMenu().findItem(R.id.ItemAction_DELETE).setVisible(true);
        }

        return popMenu;
    }
}
