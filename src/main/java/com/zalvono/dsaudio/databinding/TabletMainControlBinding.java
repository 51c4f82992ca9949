/*
 * Binds the tablet main control layout, holding only its RelativeLayout root because no child
 * views are exposed by id.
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

public final class TabletMainControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TabletMainControlBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletMainControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletMainControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation, and attaching happens through
    // addView. So attachToParent set to true with a null parent throws.
    View root = inflater.inflate(R.layout.tablet_main_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletMainControlBinding bind(@NonNull View rootView) {
    // This is the only validation: a null root throws with the message rootView, and a root that
    // is not a RelativeLayout throws a ClassCastException in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabletMainControlBinding((RelativeLayout) rootView);
  }
}
