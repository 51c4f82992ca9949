/*
 * Binds the rating_bar layout, whose root is the app's own RatingBar widget, with no child views
 * to look up. inflate builds the view and passes it to bind, which checks the root and casts it.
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

public final class RatingBarBinding implements ViewBinding {
  @NonNull
  private final RatingBar rootView;

  private RatingBarBinding(@NonNull RatingBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RatingBar getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatingBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater; the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.rating_bar, parent, false);
    // parent must be non-null when this is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingBarBinding bind(@NonNull View rootView) {
    // The only failures here are a null root or, at the cast below, a root that is not this
    // RatingBar type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RatingBarBinding((RatingBar) rootView);
  }
}
