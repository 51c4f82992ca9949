/*
 * Binds the seekbar_track_match_parent_only_drag layout, whose root is the app's MediaSeekBar
 * widget, with no children to look up. inflate builds the view and passes it to bind, which
 * null-checks and casts the root before wrapping it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.MediaSeekBar;

public final class SeekbarTrackMatchParentOnlyDragBinding implements ViewBinding {
  @NonNull
  private final MediaSeekBar rootView;

  private SeekbarTrackMatchParentOnlyDragBinding(@NonNull MediaSeekBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaSeekBar getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarTrackMatchParentOnlyDragBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarTrackMatchParentOnlyDragBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.seekbar_track_match_parent_only_drag, parent, false);
    // parent must be non-null when this is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarTrackMatchParentOnlyDragBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a MediaSeekBar.
    return new SeekbarTrackMatchParentOnlyDragBinding((MediaSeekBar) rootView);
  }
}
