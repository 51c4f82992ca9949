/*
 * Wraps the tablet content layout in an object that holds typed, final references to its views.
 * These are the ShoutcastLogo image, a title panel, a recycler view inside a SwipeRefreshLayout
 * field, two FrameLayouts, and the included empty and progress sections. Both inflate overloads
 * build the layout and then call bind, and callers who already have an inflated root can call bind
 * directly. bind looks up each required view under the root in a fixed order and either returns a
 * complete binding or throws, so no instance ever holds a missing view.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.TabletContainerFrameLayout;

public final class TabletContentFragmentRecyclerBinding implements ViewBinding {
  @NonNull
  private final TabletContainerFrameLayout rootView;

  @NonNull
  public final ImageView ShoutcastLogo;

  @NonNull
  public final EmptyBinding contentEmpty;

  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final LinearLayout layoutTitlePanel;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final FrameLayout tabletContent;

  @NonNull
  public final FrameLayout titleListFrame;

  /**
   * Private, so instances come only from bind, which passes references it has already checked to
   * be non-null.
   */
  private TabletContentFragmentRecyclerBinding(@NonNull TabletContainerFrameLayout rootView,
      @NonNull ImageView ShoutcastLogo, @NonNull EmptyBinding contentEmpty,
      @NonNull ProgressBinding contentProgress, @NonNull LinearLayout layoutTitlePanel,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout refresh,
      @NonNull FrameLayout tabletContent, @NonNull FrameLayout titleListFrame) {
    this.rootView = rootView;
    this.ShoutcastLogo = ShoutcastLogo;
    this.contentEmpty = contentEmpty;
    this.contentProgress = contentProgress;
    this.layoutTitlePanel = layoutTitlePanel;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
    this.tabletContent = tabletContent;
    this.titleListFrame = titleListFrame;
  }

  @Override
  @NonNull
  public TabletContainerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletContentFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletContentFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that fit it, and attaching
    // is done separately below. When attachToParent is true, parent must not be null, or addView
    // throws.
    View root = inflater.inflate(R.layout.tablet_content_fragment_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletContentFragmentRecyclerBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // A break from this labeled block means a lookup returned null, and id is left holding that
    // view's id. The return inside the block is the only way to succeed. For example, if
    // content_progress is absent, the first two lookups pass, id is set to R.id.content_progress,
    // and control falls through to the exception that names it.
    missingId: {
      id = R.id.Shoutcast_Logo;
      ImageView ShoutcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ShoutcastLogo == null) {
        break missingId;
      }

      id = R.id.content_empty;
      View contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }
      // The included empty section gets its own binding, built from the found view before the next
      // lookup runs.
      EmptyBinding contentEmpty_binding = EmptyBinding.bind(contentEmpty);

      id = R.id.content_progress;
      View contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }
      ProgressBinding contentProgress_binding = ProgressBinding.bind(contentProgress);

      id = R.id.layout_title_panel;
      LinearLayout layoutTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitlePanel == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.tablet_content;
      FrameLayout tabletContent = ViewBindings.findChildViewById(rootView, id);
      if (tabletContent == null) {
        break missingId;
      }

      id = R.id.title_list_frame;
      FrameLayout titleListFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleListFrame == null) {
        break missingId;
      }

      // Reached only after all eight lookups have returned non-null views.
      return new TabletContentFragmentRecyclerBinding((TabletContainerFrameLayout) rootView,
          ShoutcastLogo, contentEmpty_binding, contentProgress_binding, layoutTitlePanel,
          recyclerView, refresh, tabletContent, titleListFrame);
    }
    // getResourceName turns the failing id into its full resource name, of the form
    // package:id/entry, so the message says which view the layout lacks. The failure is thrown as
    // an exception rather than returned as a partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
