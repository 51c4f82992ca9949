/*
 * Binds a layout whose root is itself the ImageButton exposed as PlayingControlPanelButtonNext, so
 * that field and getRoot return the same view. bind does no child lookups: it rejects null and
 * casts, so a root of any other type throws ClassCastException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the main song information layout.
 * Its root is the next button.
 */
public final class MainSongInfoBinding implements ViewBinding {
  @NonNull
  private final ImageButton rootView;

  @NonNull
  public final ImageButton PlayingControlPanelButtonNext;

  private MainSongInfoBinding(@NonNull ImageButton rootView,
      @NonNull ImageButton PlayingControlPanelButtonNext) {
    this.rootView = rootView;
    this.PlayingControlPanelButtonNext = PlayingControlPanelButtonNext;
  }

  @Override
  @NonNull
  public ImageButton getRoot() {
    return rootView;
  }

  @NonNull
  public static MainSongInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainSongInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; addView attaches the view afterwards, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_song_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainSongInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This is the same object as rootView; no search is made because the button is the layout
    // root.
    ImageButton PlayingControlPanelButtonNext = (ImageButton) rootView;

    return new MainSongInfoBinding((ImageButton) rootView, PlayingControlPanelButtonNext);
  }
}
