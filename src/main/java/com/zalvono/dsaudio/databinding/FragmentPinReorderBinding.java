/*
 * Binds the pin-reorder layout. Its LinearLayout root holds an action LinearLayout, an
 * ActionMenuView, a nested spinner layout wrapped by ActionModeSpinnerBinding, a RecyclerView and
 * a Toolbar. inflate loads the layout and passes it to bind. bind resolves the five children in
 * the order of their fields, wraps the spinner as soon as it is found, and throws for the first
 * child it cannot find.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class FragmentPinReorderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ActionMenuView actionMenu;

  /**
   * Holds a nested binding rather than a View, so callers reach the spinner layout's own children
   * through it.
   */
  @NonNull
  public final ActionModeSpinnerBinding actionModeSpinner;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  private FragmentPinReorderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull ActionMenuView actionMenu,
      @NonNull ActionModeSpinnerBinding actionModeSpinner, @NonNull RecyclerView recyclerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionMenu = actionMenu;
    this.actionModeSpinner = actionModeSpinner;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinReorderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinReorderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent here. The conditional addView is the single place
    // the view gets attached.
    View root = inflater.inflate(R.layout.fragment_pin_reorder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinReorderBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it identifies the child that failed
    // and not the last one that succeeded.
    int id;
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_menu;
      ActionMenuView actionMenu = ViewBindings.findChildViewById(rootView, id);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.action_mode_spinner;
      View actionModeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (actionModeSpinner == null) {
        break missingId;
      }
      // Wrapping happens right after the spinner is found and before the recycler and toolbar
      // lookups.
      ActionModeSpinnerBinding binding_actionModeSpinner = ActionModeSpinnerBinding.bind(actionModeSpinner);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children are resolved.
      return new FragmentPinReorderBinding((LinearLayout) rootView, actionLayout, actionMenu,
          binding_actionModeSpinner, recyclerView, toolbar);
    }
    // Example: if the action layout, menu, spinner and recycler view are present but the toolbar
    // is not, id is R.id.toolbar and the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
