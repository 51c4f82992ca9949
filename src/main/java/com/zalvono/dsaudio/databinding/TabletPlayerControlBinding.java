/*
 * Binds the tablet player control layout. Only its RelativeLayout root is kept, because no child
 * is exposed, and getRoot is the way to reach its contents.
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

public final class TabletPlayerControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TabletPlayerControlBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletPlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletPlayerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent shape layout params without adding the
    // root. addView below does the attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.tablet_player_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletPlayerControlBinding bind(@NonNull View rootView) {
    // This explicit check stands in for the child lookups other bindings do: a null root fails
    // with the message rootView, and a root of the wrong type fails in the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabletPlayerControlBinding((RelativeLayout) rootView);
  }
}
