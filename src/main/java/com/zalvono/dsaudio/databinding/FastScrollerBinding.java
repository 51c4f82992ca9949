/*
 * Binds the fast_scroller layout, whose root is a SynoFastScroller with no children looked up.
 * bind checks for null, casts the root and stores it twice, so fastScroller and getRoot return the
 * same object.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.SynoFastScroller;

public final class FastScrollerBinding implements ViewBinding {
  @NonNull
  private final SynoFastScroller rootView;

  @NonNull
  public final SynoFastScroller fastScroller;

  private FastScrollerBinding(@NonNull SynoFastScroller rootView,
      @NonNull SynoFastScroller fastScroller) {
    this.rootView = rootView;
    this.fastScroller = fastScroller;
  }

  @Override
  @NonNull
  public SynoFastScroller getRoot() {
    return rootView;
  }

  @NonNull
  public static FastScrollerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastScrollerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fast_scroller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastScrollerBinding bind(@NonNull View rootView) {
    // A null argument fails here with the message rootView instead of slipping through the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any class other than SynoFastScroller throws ClassCastException here.
    SynoFastScroller rootView_ = (SynoFastScroller) rootView;
    return new FastScrollerBinding((SynoFastScroller) rootView, rootView_);
  }
}
