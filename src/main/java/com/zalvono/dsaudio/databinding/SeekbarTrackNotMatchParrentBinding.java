/*
 * Binds the seekbar_track_not_match_parrent layout. Unlike the two MediaSeekBar bindings, its root
 * is a plain Android SeekBar. inflate builds the view and passes it to bind, which null-checks and
 * casts the root and finds no children.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class SeekbarTrackNotMatchParrentBinding implements ViewBinding {
  @NonNull
  private final SeekBar rootView;

  private SeekbarTrackNotMatchParrentBinding(@NonNull SeekBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SeekBar getRoot() {
    return rootView;
  }

  @NonNull
  public static SeekbarTrackNotMatchParrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeekbarTrackNotMatchParrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, because the inflater never attaches the view.
    View root = inflater.inflate(R.layout.seekbar_track_not_match_parrent, parent, false);
    // Requires a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeekbarTrackNotMatchParrentBinding bind(@NonNull View rootView) {
    // A null root fails with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any SeekBar subclass passes this cast; a root that is not a SeekBar throws a
    // ClassCastException.
    return new SeekbarTrackNotMatchParrentBinding((SeekBar) rootView);
  }
}
