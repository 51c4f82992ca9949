/*
 * Binds SearchActivity's views: the constructor finds the toolbar, tab layout and search view
 * under the given root, by default the window's decor view, and writes them into the activity's
 * fields, with Utils.findRequiredViewAsType throwing when one is missing or of the wrong type.
 * unbind nulls those fields and the stored target.
 */
package com.zalvono.dsaudio;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public final class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, com.zalvono.DSaudio.R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail the check above instead of running again.
    this.target = null;

    target.mToolBar = null;
    target.tab = null;
    target.searchView = null;
  }
}
