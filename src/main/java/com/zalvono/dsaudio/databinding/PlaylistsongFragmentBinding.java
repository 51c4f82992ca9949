/*
 * Binds the playlistsong_fragment layout: a LinearLayout root with a title, a RecyclerView, a
 * SwipeRefreshLayout and two child layouts that get their own bindings. inflate builds the tree
 * and calls bind. bind looks up each required view in a fixed order, stops at the first one it
 * cannot find and reports that view's resource name. When every view is found, bind passes them
 * all to the private constructor. The content_progress child is handed to ProgressBinding.bind, so
 * the checks in that class run inside this one.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class PlaylistsongFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the content_empty child, bound through EmptyBinding.bind as soon as that child is found.
   */
  @NonNull
  public final EmptyBinding contentEmpty;

  /**
   * Wraps the content_progress child. ProgressBinding casts it to FrameLayout and requires
   * progress and tv_loading inside it.
   */
  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private PlaylistsongFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull EmptyBinding contentEmpty, @NonNull ProgressBinding contentProgress,
      @NonNull TextView contentTitle, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.contentEmpty = contentEmpty;
    this.contentProgress = contentProgress;
    this.contentTitle = contentTitle;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistsongFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistsongFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the parent only supplies layout parameters and attaching stays under
    // the caller's control.
    View root = inflater.inflate(R.layout.playlistsong_fragment, parent, false);
    // When this is true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistsongFragmentBinding bind(@NonNull View rootView) {
    // Fails with the name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.content_empty;
      View contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }
      // The child binding is created right after its lookup and before the later views are
      // checked. A failure inside it therefore surfaces before any later view found missing would
      // be reported.
      EmptyBinding binding_contentEmpty = EmptyBinding.bind(contentEmpty);

      id = R.id.content_progress;
      View contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }
      // If the progress child lacks progress or tv_loading, ProgressBinding.bind throws its own
      // NullPointerException naming that inner ID, and the lookups for content_title onward never
      // run.
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails at this cast.
      return new PlaylistsongFragmentBinding((LinearLayout) rootView, binding_contentEmpty,
          binding_contentProgress, contentTitle, recyclerView, refresh);
    }
    // For example, if refresh alone is absent, id is R.id.refresh here, because each lookup
    // overwrites id before it runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
