/*
 * Binds the progress layout. Its FrameLayout root also serves as the loading container and holds a
 * ProgressBar and a loading TextView. The class works on its own through inflate, and
 * PlaylistsongFragmentBinding also calls its bind on an included child. bind needs both children
 * to be present and reports the first one it cannot find.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class ProgressBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Always the same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final FrameLayout layoutLoading;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvLoading;

  private ProgressBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutLoading,
      @NonNull ProgressBar progress, @NonNull TextView tvLoading) {
    this.rootView = rootView;
    this.layoutLoading = layoutLoading;
    this.progress = progress;
    this.tvLoading = tvLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout parameters; attaching happens below on request.
    View root = inflater.inflate(R.layout.progress, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressBinding bind(@NonNull View rootView) {
    // The root view itself is the loading layout.
    FrameLayout layoutLoading = (FrameLayout) rootView;

    // The cast to FrameLayout above runs before any lookup. A root of another type therefore fails
    // with a ClassCastException before the missing-view check can report anything.
    int id;
    missingId: {
      // progress is checked before tv_loading, so if both are absent the error names progress.
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_loading;
      TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
      if (tvLoading == null) {
        break missingId;
      }

      return new ProgressBinding((FrameLayout) rootView, layoutLoading, progress, tvLoading);
    }
    // Within PlaylistsongFragmentBinding, this exception propagates out of that class's bind with
    // the inner view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
