/*
 * Holds typed references to the views of the tablet_content_fragment layout, whose root is a
 * TabletContainerFrameLayout. inflate creates the view tree and passes its root to bind, which
 * finds each child by ID in order. Two children, content_empty and content_progress, are wrapped
 * by EmptyBinding.bind and ProgressBinding.bind, so those fields hold bindings rather than views.
 * When any ID is missing, bind throws a NullPointerException naming it, and no binding is created.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.CustomListView;
import com.zalvono.dsaudio.widget.TabletContainerFrameLayout;

public final class TabletContentFragmentBinding implements ViewBinding {
  @NonNull
  private final TabletContainerFrameLayout rootView;

  @NonNull
  public final ImageView ShoutcastLogo;

  /**
   * Holds the binding built from the content_empty view rather than the view itself.
   */
  @NonNull
  public final EmptyBinding contentEmpty;

  @NonNull
  public final GridView contentGrid;

  @NonNull
  public final CustomListView contentList;

  /**
   * Holds the binding built from the content_progress view rather than the view itself.
   */
  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final LinearLayout layoutTitlePanel;

  @NonNull
  public final FrameLayout tabletContent;

  @NonNull
  public final FrameLayout titleListFrame;

  private TabletContentFragmentBinding(@NonNull TabletContainerFrameLayout rootView,
      @NonNull ImageView ShoutcastLogo, @NonNull EmptyBinding contentEmpty,
      @NonNull GridView contentGrid, @NonNull CustomListView contentList,
      @NonNull ProgressBinding contentProgress, @NonNull LinearLayout layoutTitlePanel,
      @NonNull FrameLayout tabletContent, @NonNull FrameLayout titleListFrame) {
    this.rootView = rootView;
    this.ShoutcastLogo = ShoutcastLogo;
    this.contentEmpty = contentEmpty;
    this.contentGrid = contentGrid;
    this.contentList = contentList;
    this.contentProgress = contentProgress;
    this.layoutTitlePanel = layoutTitlePanel;
    this.tabletContent = tabletContent;
    this.titleListFrame = titleListFrame;
  }

  @Override
  @NonNull
  public TabletContainerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tablet_content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletContentFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Each lookup sets id first, so a break leaves the failing ID for the message; the nested
    // binds run only after their view was found, so they never receive null.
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
      // The nested bind runs before the remaining lookups, so if it throws, the later IDs are
      // never checked.
      EmptyBinding binding_contentEmpty = EmptyBinding.bind(contentEmpty);

      id = R.id.content_grid;
      GridView contentGrid = ViewBindings.findChildViewById(rootView, id);
      if (contentGrid == null) {
        break missingId;
      }

      id = R.id.content_list;
      CustomListView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.content_progress;
      View contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }
      // Same pattern as content_empty: the found view is wrapped by its own binding before the
      // search continues.
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.layout_title_panel;
      LinearLayout layoutTitlePanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitlePanel == null) {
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

      // By this point all eight children were found; the root cast still requires the layout's top
      // view to be a TabletContainerFrameLayout.
      return new TabletContentFragmentBinding((TabletContainerFrameLayout) rootView, ShoutcastLogo,
          binding_contentEmpty, contentGrid, contentList, binding_contentProgress, layoutTitlePanel,
          tabletContent, titleListFrame);
    }
    // The message uses the resource name of the ID left in id, for example the title_list_frame
    // entry when that is the only missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
