/*
 * Wraps a layout whose root is a MediaSeekBar and exposes it only through getRoot. Both inflate
 * overloads end in bind, which checks for null and casts. There are no child ids to resolve, and a
 * root of another type throws ClassCastException.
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

/**
 * The view binding for a media seek bar layout that doesn't match parent.
 * Contains a custom MediaSeekBar widget.
 */
public final class MediaseekbarTrackNotMatchParrentBinding implements ViewBinding {
  @NonNull
  private final MediaSeekBar rootView;

  private MediaseekbarTrackNotMatchParrentBinding(@NonNull MediaSeekBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public MediaSeekBar getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaseekbarTrackNotMatchParrentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaseekbarTrackNotMatchParrentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only shapes the root's layout params here. Attaching is left to the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mediaseekbar_track_not_match_parrent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaseekbarTrackNotMatchParrentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MediaseekbarTrackNotMatchParrentBinding((MediaSeekBar) rootView);
  }
}
