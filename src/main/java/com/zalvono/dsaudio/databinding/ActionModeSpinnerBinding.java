/*
 * Wraps the action mode spinner layout, whose root view is itself the spinner, so getRoot and the
 * spinner field return the same object. inflate creates the layout and passes it to bind, which
 * needs no child lookup.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.ReSelectableSpinner;

public final class ActionModeSpinnerBinding implements ViewBinding {
  @NonNull
  private final ReSelectableSpinner rootView;

  @NonNull
  public final ReSelectableSpinner spinner;

  private ActionModeSpinnerBinding(@NonNull ReSelectableSpinner rootView,
      @NonNull ReSelectableSpinner spinner) {
    this.rootView = rootView;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ReSelectableSpinner getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionModeSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionModeSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_mode_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No ID is checked: the root is cast straight to ReSelectableSpinner, so a layout with any other
   * root type throws ClassCastException here.
   */
  @NonNull
  public static ActionModeSpinnerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ReSelectableSpinner spinner = (ReSelectableSpinner) rootView;
    return new ActionModeSpinnerBinding((ReSelectableSpinner) rootView, spinner);
  }
}
