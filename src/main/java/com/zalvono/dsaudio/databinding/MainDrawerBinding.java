/*
 * Binds the drawer variant of the main layout, whose root is a DrawerLayout, and resolves the main
 * container, control panel, content frame, coordinator layout and toolbar under it. Both inflate
 * overloads hand the inflated root to bind. bind looks up each id in a fixed order and stops at
 * the first missing one, throwing with that id's resource name. The control panel and toolbar are
 * wrapped in their own bindings, so their children are reached through MainControlPanel and
 * toolbarLayout.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the main layout with drawer functionality.
 * Contains the main container, control panel, drawer layout, and toolbar.
 */
public final class MainDrawerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout MainContainer;

  @NonNull
  public final MainControlBinding MainControlPanel;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  private MainDrawerBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout MainContainer,
      @NonNull MainControlBinding MainControlPanel, @NonNull FrameLayout content,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull DrawerLayout drawerLayout,
      @NonNull ToolbarBinding toolbarLayout) {
    this.rootView = rootView;
    this.MainContainer = MainContainer;
    this.MainControlPanel = MainControlPanel;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.drawerLayout = drawerLayout;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.main_drawer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainDrawerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Main_container;
      FrameLayout MainContainer = ViewBindings.findChildViewById(rootView, id);
      if (MainContainer == null) {
        break missingId;
      }

      id = R.id.Main_ControlPanel;
      View MainControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (MainControlPanel == null) {
        break missingId;
      }
      // The panel is wrapped right after its lookup succeeds, so a panel whose root is not a
      // RelativeLayout throws ClassCastException before the later ids are checked.
      MainControlBinding binding_MainControlPanel = MainControlBinding.bind(MainControlPanel);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      // drawerLayout is not searched for because it is the root itself, so this field and getRoot
      // return the same object.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarLayout = ToolbarBinding.bind(toolbarLayout);

      return new MainDrawerBinding((DrawerLayout) rootView, MainContainer,
          binding_MainControlPanel, content, coordinatorLayout, drawerLayout,
          binding_toolbarLayout);
    }
    // id is the last one assigned before the break, so a layout lacking only the toolbar yields a
    // message naming the toolbar_layout resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
