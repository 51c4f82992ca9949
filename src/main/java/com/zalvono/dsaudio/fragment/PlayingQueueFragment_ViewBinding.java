/*
 * Finds the queue screen's refresh layout, list, fast scroller, loading view and empty view in
 * source by resource ID and stores them on a PlayingQueueFragment; unbind clears them.
 */
package com.zalvono.dsaudio.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.SynoFastScroller;

public class PlayingQueueFragment_ViewBinding implements Unbinder {
  private PlayingQueueFragment target;

  public PlayingQueueFragment_ViewBinding(PlayingQueueFragment target, View source) {
    this.target = target;

    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mPlayList = Utils.findRequiredViewAsType(source, R.id.playlist, "field 'mPlayList'", RecyclerView.class);
    target.mFastScroller = Utils.findRequiredViewAsType(source, R.id.fast_scroller, "field 'mFastScroller'", SynoFastScroller.class);
    // The loading and empty views are looked up with findRequiredView and kept as plain View, so
    // for them only existence is checked, not type.
    target.mLoadingView = Utils.findRequiredView(source, R.id.content_progress, "field 'mLoadingView'");
    target.mEmptyView = Utils.findRequiredView(source, R.id.playingq_empty, "field 'mEmptyView'");
  }

  @Override
  public void unbind() {
    PlayingQueueFragment target = this.target;
    // Throws on a second call because target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefresh = null;
    target.mPlayList = null;
    target.mFastScroller = null;
    target.mLoadingView = null;
    target.mEmptyView = null;
  }
}
