/*
 * Binds a layout whose root is an ImageView exposed as PlayingControlPanelButtonNext, so that
 * field and getRoot return one view. bind only rejects null and casts, so any other root type
 * throws ClassCastException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the next button in the player interface.
 * Contains a single ImageView element for the next track button.
 */
public final class PlayerBtnNextBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView PlayingControlPanelButtonNext;

  private PlayerBtnNextBinding(@NonNull ImageView rootView,
      @NonNull ImageView PlayingControlPanelButtonNext) {
    this.rootView = rootView;
    this.PlayingControlPanelButtonNext = PlayingControlPanelButtonNext;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBtnNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBtnNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives the root its layout params without attaching it; attaching goes through
    // addView, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.player_btn_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBtnNextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unlike the ImageButton root of MainSongInfoBinding, this root only needs to be an ImageView.
    ImageView PlayingControlPanelButtonNext = (ImageView) rootView;

    return new PlayerBtnNextBinding((ImageView) rootView, PlayingControlPanelButtonNext);
  }
}
