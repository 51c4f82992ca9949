/*
 * Mirrors the playing queue in a local list, which is reloaded from PlayingQueueManager on each
 * queue change or pull to refresh. Swipes and drags edit that list at once so the screen follows
 * the gesture, then report the change to the media session as a custom action. A tap asks the
 * session to skip to that position. A drag is tracked from its first move to its release and sent
 * as one reorder, and reloads are held off while it lasts.
 */
package com.zalvono.dsaudio.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.PlayingqItemBinding;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.dsaudio.model.data.PlayingQueueManager;
import com.zalvono.dsaudio.playing.PlayingStatusManager;
import com.zalvono.dsaudio.widget.SynoFastScroller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import butterknife.Unbinder;
import dagger.android.support.DaggerFragment;

/**
 * The playing queue: a tap plays the song, a swipe removes it, the drag handle moves it. Changes
 * go to the playback service as its queue commands.
 */
public class PlayingQueueFragment extends DaggerFragment {
    /**
     * Custom actions go to the session as this prefix plus remove_byid or reorder.
     */
    private static final String ACTION_PREFIX = "com.zalvono.dsaudio.mediabrowserservice.action.";

    @Inject
    Context injectContext;
    @Inject
    PlayingQueueManager playingQueueManager;
    @Inject
    PlayingStatusManager playingStatusManager;

    SwipeRefreshLayout mRefresh;
    RecyclerView mPlayList;
    SynoFastScroller mFastScroller;
    View mLoadingView;
    View mEmptyView;

    private Unbinder mUnbinder;
    /**
     * Copy of the queue that the adapter shows; swipes and drags change it ahead of the service so
     * the rows match the gesture.
     */
    private final List<SongItem> mSongs = new ArrayList<>();
    private final QueueAdapter mAdapter = new QueueAdapter();
    /**
     * Start and latest target of the current drag, -1 when there is none; mDragFrom keeps the
     * first position across all moves of one drag.
     */
    private int mDragFrom = -1;
    private int mDragTo = -1;

    @Inject
    public PlayingQueueFragment() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.playingq_fragment, container, false);
        mUnbinder = new PlayingQueueFragment_ViewBinding(this, view);
        mPlayList.setLayoutManager(new LinearLayoutManager(injectContext));
        mPlayList.setAdapter(mAdapter);
        mTouchHelper.attachToRecyclerView(mPlayList);
        // The copy is rebuilt at once from the manager, so the spinner stops right away.
        mRefresh.setOnRefreshListener(() -> {
            reload();
            mRefresh.setRefreshing(false);
        });
        mLoadingView.setVisibility(View.GONE);
        // Observes with the view's lifecycle, so reloads stop once the view is gone.
        playingQueueManager.observeQueueChanged(getViewLifecycleOwner(), songs -> reload());
        reload();
        return view;
    }

    @Override
    public void onDestroyView() {
        mUnbinder.unbind();
        super.onDestroyView();
    }

    private void reload() {
        // Skipped while dragging, because replacing mSongs would move the rows that the touch
        // helper is moving.
        if (mDragFrom >= 0) {
            return;
        }
        mSongs.clear();
        for (int i = 0; i < playingQueueManager.getQueueSize(); i++) {
            mSongs.add(playingQueueManager.getSongItem(i));
        }
        mAdapter.notifyDataSetChanged();
        if (mEmptyView != null) {
            mEmptyView.setVisibility(mSongs.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void sendAction(String action, Bundle extras) {
        // With no controller attached to the activity, the action is dropped.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(requireActivity());
        if (controller != null) {
            controller.getTransportControls().sendCustomAction(ACTION_PREFIX + action, extras);
        }
    }

    private void play(int position) {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(requireActivity());
        if (controller != null) {
            // The list position is passed as the queue item id.
            controller.getTransportControls().skipToQueueItem(position);
        }
    }

    private void remove(int position) {
        // Removed from the copy first so the row leaves at once; the service gets the position in
        // a one-element array.
        mSongs.remove(position);
        mAdapter.notifyItemRemoved(position);
        Bundle extras = new Bundle();
        extras.putIntArray("ids", new int[]{position});
        sendAction("remove_byid", extras);
    }

    /** The moved span as the service takes it: its old indices in their new order. */
    private void reorder(int from, int to) {
        // Example: a drag from 2 to 5 gives start 2 and ids [2,3,4,5], and rotating by -1 makes
        // [3,4,5,2] with limit 4. A drag from 5 to 2 rotates by 1 to give [5,2,3,4].
        int start = Math.min(from, to);
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = start; i <= Math.max(from, to); i++) {
            ids.add(i);
        }
        Collections.rotate(ids, from < to ? -1 : 1);
        Bundle extras = new Bundle();
        extras.putInt("start", start);
        extras.putInt("limit", ids.size());
        extras.putIntegerArrayList("ids", ids);
        sendAction("reorder", extras);
    }

    private final ItemTouchHelper mTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END) {
        @Override
        public boolean isLongPressDragEnabled() {
            // Drags start only from the handle's touch listener, not from a long press.
            return false;
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                @NonNull RecyclerView.ViewHolder to) {
            int fromPosition = from.getBindingAdapterPosition();
            int toPosition = to.getBindingAdapterPosition();
            // Each onMove step swaps two rows, so only the first step sets the drag's start.
            if (mDragFrom < 0) {
                mDragFrom = fromPosition;
            }
            mDragTo = toPosition;
            // Keeps mSongs in the same order as the rows on screen.
            Collections.swap(mSongs, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // A swipe removes the row and sends the removal right away.
            remove(viewHolder.getBindingAdapterPosition());
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            int from = mDragFrom;
            int to = mDragTo;
            // Reset before the reorder so that reload works again; after a swipe mDragFrom is
            // already -1, and nothing is sent.
            mDragFrom = -1;
            mDragTo = -1;
            // A drag that ends where it began, such as 3 to 4 and back to 3, sends nothing.
            if (from >= 0 && from != to) {
                reorder(from, to);
            }
        }
    });

    private class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.Holder> {
        class Holder extends RecyclerView.ViewHolder {
            final PlayingqItemBinding binding;

            Holder(PlayingqItemBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Holder holder = new Holder(PlayingqItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            holder.binding.SongItemCheckBox.setVisibility(View.GONE);
            holder.binding.dragHandle.setImageResource(R.drawable.player_queue_drag_handle);
            // The position is read at click time, so it follows later moves and removals.
            holder.itemView.setOnClickListener(v -> play(holder.getBindingAdapterPosition()));
            holder.binding.dragHandle.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    // Pressing the handle starts the drag; returning false leaves the touch to
                    // other handlers.
                    mTouchHelper.startDrag(holder);
                }
                return false;
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            SongItem song = mSongs.get(position);
            holder.binding.SongItemTitle.setText(song.getTitle());
            holder.binding.SongItemSubTitle.setText(song.getTipMaster());
            // Compared by reference to the manager's current song to pick the playing icon.
            boolean playing = song == playingQueueManager.getSongItem();
            holder.binding.SongItemIcon.setImageResource(playing ? R.drawable.icon_playingsong : R.drawable.icon_audio);
        }

        @Override
        public int getItemCount() {
            return mSongs.size();
        }
    }
}
