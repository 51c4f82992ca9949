/*
 * Binds the equalizer chooser layout, whose root LinearLayout is also exposed as MainContainer;
 * both fields hold the same view.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class ActivityEqualizerChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout MainContainer;

  private ActivityEqualizerChooserBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout MainContainer) {
    this.rootView = rootView;
    this.MainContainer = MainContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEqualizerChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is accepted only when attachToParent is false; otherwise addView throws.
   */
  @NonNull
  public static ActivityEqualizerChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_equalizer_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEqualizerChooserBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into an exception naming rootView, raised before
    // the cast. No child lookup follows, because the one bound view is the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout MainContainer = (LinearLayout) rootView;
    return new ActivityEqualizerChooserBinding((LinearLayout) rootView, MainContainer);
  }
}
