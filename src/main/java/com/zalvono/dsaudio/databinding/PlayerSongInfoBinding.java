/*
 * Wraps the inflated player_song_info layout, whose FrameLayout root is also exposed as the
 * content field. The inflate overloads inflate the layout and hand the root to bind, which
 * null-checks and casts it; no child views are looked up.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

@SuppressWarnings("ALL")
public final class PlayerSongInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view as rootView, exposed under this name so callers can use the root as a container.
   */
  @NonNull
  public final FrameLayout content;

  private PlayerSongInfoBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSongInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSongInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. Attaching is done below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.player_song_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSongInfoBinding bind(@NonNull View rootView) {
    // Needed because nothing else dereferences rootView before the casts, so a null root would
    // otherwise be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and the root are one object, so a root that is not a FrameLayout fails here with a
    // ClassCastException.
    FrameLayout content = (FrameLayout) rootView;

    return new PlayerSongInfoBinding((FrameLayout) rootView, content);
  }
}
