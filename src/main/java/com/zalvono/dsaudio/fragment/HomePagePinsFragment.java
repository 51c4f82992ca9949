/*
 * Shows the server's pins and edits them. loadItems lists the pins and keeps each pin's criteria
 * in mCriteria by pin id; a click turns those criteria into the arguments of a folder, playlist,
 * song or album screen. The view is a FrameLayout that stacks the base list and the editor
 * mReorder, and showEditor switches between them while resetting mEdited from mItems and clearing
 * mMarked. Each editor action goes to change, which sends it through the cache off the main
 * thread, closes the editor and reloads.
 */
package com.zalvono.dsaudio.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvono.dsaudio.ConnectionManager;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.FragmentPinEditBinding;
import com.zalvono.dsaudio.databinding.FragmentPinReorderBinding;
import com.zalvono.dsaudio.databinding.PinItemDragMultiselectBinding;
import com.zalvono.dsaudio.item.Item;
import com.zalvono.dsaudio.net.AudioStationAPI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home page: the pins of the server (an album, artist, genre, composer, folder or playlist
 * with its criteria), each opening its list. Edit/reorder shows the pins to drag into a new order,
 * select to unpin, or rename one (Pin reorder, unpin, rename).
 */
public class HomePagePinsFragment extends ContentFragment {
    /**
     * Criteria keyed by pin id, filled in loadItems on the io thread and read on the main thread
     * by criteria(); entries are overwritten on each load, never removed.
     */
    private final Map<String, JSONObject> mCriteria = new HashMap<>();
    /**
     * The editor's working order; dragging reorders it, and Done sends its ids.
     */
    private final List<Item> mEdited = new ArrayList<>();
    /**
     * Pins marked in the editor by a click; Unpin sends all of them, and Rename needs exactly one.
     */
    private final List<Item> mMarked = new ArrayList<>();
    private FragmentPinReorderBinding mReorder;
    private ItemTouchHelper mTouchHelper;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The wrapper lets the editor lie over the base list; super.onCreateView also starts the
        // first load.
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.addView(super.onCreateView(inflater, root, savedInstanceState));
        mReorder = FragmentPinReorderBinding.inflate(inflater, root, false);
        mReorder.getRoot().setVisibility(View.GONE);
        mReorder.actionModeSpinner.getRoot().setVisibility(View.GONE);
        mReorder.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        PinAdapter adapter = new PinAdapter();
        mReorder.recyclerView.setAdapter(adapter);
        // Only up and down drags; the swipe directions are 0, so no swipe is handled.
        mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView view, @NonNull RecyclerView.ViewHolder from, @NonNull RecyclerView.ViewHolder to) {
                // A drag moves one step at a time, and each step swaps neighbours: dragging row 0
                // to row 2 swaps 0 with 1, then 1 with 2, which amounts to a move.
                Collections.swap(mEdited, from.getAdapterPosition(), to.getAdapterPosition());
                adapter.notifyItemMoved(from.getAdapterPosition(), to.getAdapterPosition());
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder holder, int direction) {
            }
        });
        mTouchHelper.attachToRecyclerView(mReorder.recyclerView);
        mReorder.toolbar.setTitle(R.string.library_pins_edit);
        mReorder.toolbar.inflateMenu(R.menu.library_pin_edit);
        mReorder.toolbar.setOnMenuItemClickListener(menuItem -> {
            int id = menuItem.getItemId();
            // Done sends the whole order as comma-joined ids, such as "7,3,5", even when nothing
            // moved.
            if (id == R.id.menu_pin_done) {
                List<String> ids = new ArrayList<>();
                for (Item item : mEdited) {
                    ids.add(item.getID());
                }
                change("reorder", Collections.singletonMap("items", TextUtils.join(",", ids)));
            } else if (id == R.id.menu_pin_unpin && !mMarked.isEmpty()) {
                List<String> ids = new ArrayList<>();
                for (Item item : mMarked) {
                    ids.add(item.getID());
                }
                change("unpin", Collections.singletonMap("items", TextUtils.join(",", ids)));
            } else if (id == R.id.menu_pin_rename && mMarked.size() == 1) {
                rename(mMarked.get(0));
            }
            // Returning true consumes every menu click, handled or not.
            return true;
        });
        root.addView(mReorder.getRoot());
        return root;
    }

    @Override
    protected List<? extends Item> loadItems() throws Exception {
        JSONArray items = cache().doEnumItems(AudioStationAPI.SYNO_AUDIOSTATION_PIN, "list",
                Collections.<String, String>emptyMap());
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject json = items.getJSONObject(i);
            String id = json.optString("id");
            JSONObject criteria = json.optJSONObject("criteria");
            // A pin without criteria gets an empty object, so criteria() later yields an empty map
            // for it.
            mCriteria.put(id, criteria == null ? new JSONObject() : criteria);
            list.add(new Item(Item.ItemType.CONTAINER_MODE, id, json.optString("name"), json.optString("type")));
        }
        return list;
    }

    private Map<String, String> criteria(Item item) {
        // LinkedHashMap keeps the JSON key order for the filter bundle and the cover parameters.
        Map<String, String> map = new LinkedHashMap<>();
        JSONObject criteria = mCriteria.get(item.getID());
        for (Iterator<String> keys = criteria.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, criteria.optString(key));
        }
        return map;
    }

    @Override
    protected void onItemClick(Item item) {
        Map<String, String> criteria = criteria(item);
        String type = item.getTipMaster();
        Bundle bundle;
        // Folder and playlist pins open by id, which is the criteria value stored under the type's
        // own key, such as "folder".
        if ("folder".equals(type) || "playlist".equals(type)) {
            bundle = createBundle("folder".equals(type) ? MODE_FOLDER : MODE_PLAYLIST_SONG, item.getTitle());
            bundle.putString(KEY_ID, criteria.get(type));
        } else {
            // An album pin opens its songs, and ContainerSongFragment shows the album header when
            // the criteria hold "album"; any other type opens the albums its criteria select.
            bundle = createBundle("album".equals(type) ? MODE_SONG : MODE_ALBUM, item.getTitle());
            Bundle filter = new Bundle();
            for (Map.Entry<String, String> entry : criteria.entrySet()) {
                filter.putString(entry.getKey(), entry.getValue());
            }
            bundle.putBundle(KEY_FILTER, filter);
        }
        openContainer(bundle);
    }

    @Override
    public boolean isEditable() {
        // Edit and reorder are offered only once pins are loaded.
        return !mItems.isEmpty();
    }

    @Override
    public boolean isReorderable() {
        return !mItems.isEmpty();
    }

    @Override
    public void startEdit() {
        showEditor(true);
    }

    @Override
    public boolean handleBack() {
        // While the editor is shown, Back closes it instead of leaving the screen.
        if (mReorder != null && mReorder.getRoot().getVisibility() == View.VISIBLE) {
            showEditor(false);
            return true;
        }
        return false;
    }

    private void showEditor(boolean show) {
        if (mBinding == null) {
            return;
        }
        // Each open and close resets the working order to the loaded one and clears the marks, so
        // a cancelled edit leaves nothing behind.
        mEdited.clear();
        mEdited.addAll(mItems);
        mMarked.clear();
        mReorder.recyclerView.getAdapter().notifyDataSetChanged();
        mReorder.getRoot().setVisibility(show ? View.VISIBLE : View.GONE);
        // The list and the editor swap, so exactly one of the two is visible.
        mBinding.getRoot().setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void rename(Item item) {
        FragmentPinEditBinding edit = FragmentPinEditBinding.inflate(getLayoutInflater());
        edit.pinItemDescription.setText(R.string.library_pin_name);
        edit.pinItemName.setText(item.getTitle());
        AlertDialog dialog = new AlertDialog.Builder(requireContext()).setView(edit.getRoot()).show();
        edit.selectionModeBottom.btnCancel.setOnClickListener(v -> dialog.dismiss());
        edit.selectionModeBottom.btnDone.setOnClickListener(v -> {
            Map<String, String> params = new LinkedHashMap<>();
            params.put(KEY_ID, item.getID());
            // The name is sent as typed, even when it is unchanged or empty.
            params.put("name", edit.pinItemName.getText().toString());
            change("rename", params);
            dialog.dismiss();
        });
    }

    /** Sends a change of the pins, then shows the pins as the server has them. */
    private void change(String method, Map<String, String> params) {
        // The edit runs on the io scheduler, and the outcome returns on the main thread.
        Single.fromCallable(() -> cache().doEditPins(method, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> {
                    // A false result shows the message, yet still closes the editor and reloads;
                    // an exception only shows the message and leaves the editor open.
                    if (!ok) {
                        showMessage(R.string.library_pins_change_failed);
                    }
                    showEditor(false);
                    reload();
                }, e -> showMessage(R.string.library_pins_change_failed));
    }

    private class PinAdapter extends RecyclerView.Adapter<PinHolder> {
        @NonNull
        @Override
        public PinHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PinItemDragMultiselectBinding binding = PinItemDragMultiselectBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);
            // The mark image is set once here; each bind then only switches its visibility.
            binding.PinItemMark.setImageResource(R.drawable.btn_checkbox_pressed);
            binding.dragHandle.setImageResource(R.drawable.library_drag_handle);
            return new PinHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull PinHolder holder, int position) {
            Item item = mEdited.get(position);
            holder.binding.PinItemTitle.setText(item.getTitle());
            // INVISIBLE keeps the mark's space, so titles stay aligned whether marked or not.
            holder.binding.PinItemMark.setVisibility(mMarked.contains(item) ? View.VISIBLE : View.INVISIBLE);
            String type = item.getTipMaster();
            // Playlist pins get no cover URL; other pins use their criteria as the cover request's
            // parameters, and a null URL leaves the image view as it was.
            String cover = "playlist".equals(type) ? null
                    : ConnectionManager.getApiUrl(AudioStationAPI.SYNO_AUDIOSTATION_COVER, "getcover", criteria(item));
            if (cover != null) {
                holder.binding.PinItemCover.setImageURI(cover);
            }
            holder.itemView.setOnClickListener(v -> {
                // A click toggles the mark in the same way as toggle in ContentFragment.
                if (!mMarked.remove(item)) {
                    mMarked.add(item);
                }
                // The position is read at click time, so it stays right after rows have moved.
                notifyItemChanged(holder.getAdapterPosition());
            });
            holder.binding.dragHandle.setOnTouchListener((v, event) -> {
                // Touching the handle starts the drag at once, without a long press; returning
                // false passes the touch on.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    mTouchHelper.startDrag(holder);
                }
                return false;
            });
        }

        @Override
        public int getItemCount() {
            // The editor counts mEdited, not mItems, so it shows the working order.
            return mEdited.size();
        }
    }

    private static class PinHolder extends RecyclerView.ViewHolder {
        final PinItemDragMultiselectBinding binding;

        PinHolder(PinItemDragMultiselectBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
