/*
 * Gives the search screen typed access to its toolbar, search field, tabs, containers and progress
 * view. inflate builds the layout and passes the root to bind. bind looks up each child by ID in a
 * fixed order and either returns a complete binding or throws naming the first ID it could not
 * find. The progress view is wrapped in its own ProgressBinding rather than stored as a plain
 * view.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.zalvono.dsaudio.R;

public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout SearchContainer;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final FrameLayout content;

  /**
   * A nested binding, created by ProgressBinding.bind from the child view with the search_progress
   * ID.
   */
  @NonNull
  public final ProgressBinding searchProgress;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final TabLayout tab;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout SearchContainer, @NonNull AppBarLayout appbar,
      @NonNull FrameLayout content, @NonNull ProgressBinding searchProgress,
      @NonNull SearchView searchView, @NonNull TabLayout tab, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.SearchContainer = SearchContainer;
    this.appbar = appbar;
    this.content = content;
    this.searchProgress = searchProgress;
    this.searchView = searchView;
    this.tab = tab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it. Inflation never
   * attaches, so bind always receives the inflated root.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Checks run in field order: Search_container, appbar, content, search_progress, search_view,
    // tab, toolbar. If both content and tab were absent, the exception would name only content,
    // because the first break ends the search.
    missingId: {
      id = R.id.Search_container;
      FrameLayout SearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (SearchContainer == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.search_progress;
      View searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }
      // Runs only after the child is found, and before search_view, tab and toolbar are looked up.
      ProgressBinding binding_searchProgress = ProgressBinding.bind(searchProgress);

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tab;
      TabLayout tab = ViewBindings.findChildViewById(rootView, id);
      if (tab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException.
      return new ActivitySearchBinding((LinearLayout) rootView, SearchContainer, appbar, content,
          binding_searchProgress, searchView, tab, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
