/*
 * Binds the rating_bar_quick_action layout, whose root is the same RatingBar widget type that
 * RatingBarBinding uses, with no children to look up. inflate inflates the layout and calls bind,
 * which only null-checks and casts the root.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.RatingBar;

public final class RatingBarQuickActionBinding implements ViewBinding {
  @NonNull
  private final RatingBar rootView;

  private RatingBarQuickActionBinding(@NonNull RatingBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RatingBar getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingBarQuickActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBarQuickActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.rating_bar_quick_action, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBarQuickActionBinding bind(@NonNull View rootView) {
    // Guards against a null root with a NullPointerException carrying the text rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not this RatingBar type fails here with a ClassCastException.
    return new RatingBarQuickActionBinding((RatingBar) rootView);
  }
}
