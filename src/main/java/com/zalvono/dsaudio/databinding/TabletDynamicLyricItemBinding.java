/*
 * Binds the tablet dynamic lyric item layout. Its root is a single TextView with no child views to
 * look up, so the binding holds only that root.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class TabletDynamicLyricItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private TabletDynamicLyricItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletDynamicLyricItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletDynamicLyricItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the parent only shapes layout params. Attaching, when
    // asked for, goes through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.tablet_dynamic_lyric_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletDynamicLyricItemBinding bind(@NonNull View rootView) {
    // With no children to look up, this check is the only validation: a null root fails here with
    // the message rootView, and a root that is not a TextView fails in the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TabletDynamicLyricItemBinding((TextView) rootView);
  }
}
