/*
 * Holds the root RelativeLayout of the main control layout and exposes it through getRoot; bind
 * resolves no child views, so it only checks for null and casts.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the main control panel layout.
 */
public final class MainControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private MainControlBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the addView below decides placement; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.main_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainControlBinding bind(@NonNull View rootView) {
    // Rejects a null argument before the cast with a message naming the parameter; a root that is
    // not a RelativeLayout throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainControlBinding((RelativeLayout) rootView);
  }
}
