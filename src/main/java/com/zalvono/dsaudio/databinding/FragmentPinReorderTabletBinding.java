/*
 * Binds the tablet pin-reorder layout to typed view references. inflate loads the layout and hands
 * its root to bind. bind looks up the action layout, action menu and recycler view by ID and
 * throws as soon as one is missing, so any binding it returns holds all three. The root itself
 * must be a LinearLayout, because bind casts it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class FragmentPinReorderTabletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final ActionMenuView actionMenu;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentPinReorderTabletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout actionLayout, @NonNull ActionMenuView actionMenu,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.actionLayout = actionLayout;
    this.actionMenu = actionMenu;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinReorderTabletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout parameters are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinReorderTabletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView below keeps the returned view the layout's own root rather
    // than the parent. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pin_reorder_tablet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinReorderTabletBinding bind(@NonNull View rootView) {
    // id always holds the ID of the lookup in progress, so breaking out of the labelled block
    // leaves the first missing view's ID for the error.
    int id;
    missingId: {
      id = R.id.action_layout;
      LinearLayout actionLayout = rootView.findViewById(R.id.action_layout);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.action_menu;
      ActionMenuView actionMenu = rootView.findViewById(R.id.action_menu);
      if (actionMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentPinReorderTabletBinding((LinearLayout) rootView, actionLayout, actionMenu,
          recyclerView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so the exception
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
