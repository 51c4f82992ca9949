/*
 * Wraps the inflated player_quick_controls_wide layout in a binding that holds only its
 * LinearLayout root, with no child fields. inflate inflates the layout and hands the root to bind,
 * which rejects null and casts the root.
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

@SuppressWarnings("ALL")
public final class PlayerQuickControlsWideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PlayerQuickControlsWideBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerQuickControlsWideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerQuickControlsWideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params without
    // attaching. The explicit attach below needs a non-null parent.
    View root = inflater.inflate(R.layout.player_quick_controls_wide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerQuickControlsWideBinding bind(@NonNull View rootView) {
    // Needed because the cast accepts null and nothing else dereferences rootView, so a null root
    // would otherwise be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the layout's root is not a LinearLayout.
    return new PlayerQuickControlsWideBinding((LinearLayout) rootView);
  }
}
