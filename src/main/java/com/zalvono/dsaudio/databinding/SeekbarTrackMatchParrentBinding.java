/*
 * Binds the seekbar_track_match_parrent layout, whose root is the app's MediaSeekBar widget.
 * inflate builds the view and passes it to bind, which only null-checks and casts the root. The
 * result has the same shape as SeekbarTrackMatchParentOnlyDragBinding but comes from a different
 * layout.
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

public final class SeekbarTrackMatchParrentBinding implements ViewBinding {
  @NonNull
  private final MediaSeekBar rootView;

  private SeekbarTrackMatchParrentBinding(@NonNull MediaSeekBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaSeekBar getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarTrackMatchParrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarTrackMatchParrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.seekbar_track_match_parrent, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarTrackMatchParrentBinding bind(@NonNull View rootView) {
    // Rejects a null root with a NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    return new SeekbarTrackMatchParrentBinding((MediaSeekBar) rootView);
  }
}
