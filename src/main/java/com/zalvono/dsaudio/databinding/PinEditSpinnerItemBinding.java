/*
 * Binds an item layout that is a single TextView and exposes the root itself as text1, so text1
 * and getRoot are one view. bind does only a null check and a cast, so a root that is not a
 * TextView throws ClassCastException.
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

/**
 * The view binding for an individual item in the pin editing spinner.
 * Contains a single TextView element for displaying spinner items.
 */
public final class PinEditSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text1;

  private PinEditSpinnerItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinEditSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinEditSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching yields layout params that suit parent; when attaching is
    // requested, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.pin_edit_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinEditSpinnerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No search is made because the text view is the layout root.
    TextView text1 = (TextView) rootView;

    return new PinEditSpinnerItemBinding((TextView) rootView, text1);
  }
}
