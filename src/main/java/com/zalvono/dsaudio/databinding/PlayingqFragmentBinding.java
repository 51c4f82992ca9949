/*
 * Bundles the views of the playingq_fragment layout, whose root is a FrameLayout, into one object.
 * That object holds a progress view and a fast scroller as nested bindings, a LinearLayout with an
 * ImageView and a TextView, a RecyclerView and a SwipeRefreshLayout. Either inflate overload
 * builds the tree and passes it to bind, which checks each id and then calls the private
 * constructor. Any missing view ends construction with a NullPointerException that names it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * All fields are final, and none is null on a constructed instance, because bind checks each one
 * before creating it.
 */
public final class PlayingqFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds a nested binding, so the progress layout's own views are reached through it, not through
   * this class.
   */
  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final FastScrollerBinding fastScroller;

  @NonNull
  public final LinearLayout playingqEmpty;

  @NonNull
  public final ImageView playingqIconNoData;

  @NonNull
  public final TextView playingqTvNoData;

  @NonNull
  public final RecyclerView playlist;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Only bind calls this, and only after every view has been found.
   */
  private PlayingqFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBinding contentProgress, @NonNull FastScrollerBinding fastScroller,
      @NonNull LinearLayout playingqEmpty, @NonNull ImageView playingqIconNoData,
      @NonNull TextView playingqTvNoData, @NonNull RecyclerView playlist,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.contentProgress = contentProgress;
    this.fastScroller = fastScroller;
    this.playingqEmpty = playingqEmpty;
    this.playingqIconNoData = playingqIconNoData;
    this.playingqTvNoData = playingqTvNoData;
    this.playlist = playlist;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayingqFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the returned root still has to be added to a container
    // by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayingqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying the parent lets the inflater build layout parameters for it, while the false flag
    // leaves adding to the step below.
    View root = inflater.inflate(R.layout.playingq_fragment, parent, false);
    // parent must not be null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The two nested bindings come first, and each runs its own checks, so an error inside the
   * progress or fast scroller layout is thrown before the later ids here are looked at. rootView
   * must be a FrameLayout; the cast at the end runs only after every lookup succeeds.
   */
  @NonNull
  public static PlayingqFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.content_progress;
      View contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.fast_scroller;
      View fastScroller = ViewBindings.findChildViewById(rootView, id);
      if (fastScroller == null) {
        break missingId;
      }
      FastScrollerBinding binding_fastScroller = FastScrollerBinding.bind(fastScroller);

      id = R.id.playingq_empty;
      LinearLayout playingqEmpty = ViewBindings.findChildViewById(rootView, id);
      if (playingqEmpty == null) {
        break missingId;
      }

      id = R.id.playingq_icon_no_data;
      ImageView playingqIconNoData = ViewBindings.findChildViewById(rootView, id);
      if (playingqIconNoData == null) {
        break missingId;
      }

      id = R.id.playingq_tv_no_data;
      TextView playingqTvNoData = ViewBindings.findChildViewById(rootView, id);
      if (playingqTvNoData == null) {
        break missingId;
      }

      id = R.id.playlist;
      RecyclerView playlist = ViewBindings.findChildViewById(rootView, id);
      if (playlist == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The FrameLayout cast happens here, so a root of another type fails with a
      // ClassCastException rather than a missing-view error.
      return new PlayingqFragmentBinding((FrameLayout) rootView, binding_contentProgress,
          binding_fastScroller, playingqEmpty, playingqIconNoData, playingqTvNoData, playlist,
          refresh);
    }
    // Gives the resource name of the first id that failed; for example, a missing refresh view
    // gives a name ending in ":id/refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
