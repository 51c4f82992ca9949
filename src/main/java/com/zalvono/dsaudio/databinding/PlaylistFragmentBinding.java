/*
 * Bundles the views of the playlist_fragment layout, a LinearLayout root, into one object. It
 * holds two ImageViews, a header and a main LinearLayout, a CustomListView, a title TextView, a
 * SwipeRefreshLayout, and empty and progress views wrapped in their own nested bindings. The
 * inflate overloads build the tree and pass it to bind, which finds each child by id, wraps the
 * two nested views and calls the private constructor. A missing view ends bind with a
 * NullPointerException that names its id, so a constructed instance has a view in every field.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.CustomListView;

/**
 * All fields are final; the binding refers to one inflated tree, and the views stay owned by that
 * tree's hierarchy.
 */
public final class PlaylistFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ShoutcastLogo;

  @NonNull
  public final ImageView ShoutcastLogoBottom;

  /**
   * A nested binding, so the inner views of the empty layout are reached through this field.
   */
  @NonNull
  public final EmptyBinding contentEmpty;

  @NonNull
  public final LinearLayout contentHeader;

  @NonNull
  public final CustomListView contentList;

  @NonNull
  public final LinearLayout contentMain;

  /**
   * A nested binding for the progress layout; the content_progress id is resolved within this
   * tree, so the same id used by another layout does not clash.
   */
  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Only bind calls this, after all ten references have been resolved.
   */
  private PlaylistFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ShoutcastLogo, @NonNull ImageView ShoutcastLogoBottom,
      @NonNull EmptyBinding contentEmpty, @NonNull LinearLayout contentHeader,
      @NonNull CustomListView contentList, @NonNull LinearLayout contentMain,
      @NonNull ProgressBinding contentProgress, @NonNull TextView contentTitle,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.ShoutcastLogo = ShoutcastLogo;
    this.ShoutcastLogoBottom = ShoutcastLogoBottom;
    this.contentEmpty = contentEmpty;
    this.contentHeader = contentHeader;
    this.contentList = contentList;
    this.contentMain = contentMain;
    this.contentProgress = contentProgress;
    this.contentTitle = contentTitle;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false gives the root layout parameters for that parent
    // without adding it; the adding happens below.
    View root = inflater.inflate(R.layout.playlist_fragment, parent, false);
    // parent must not be null when attachToParent is true, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order written, from the two logo ImageViews down to refresh, so with
   * several views missing the error names the earliest one. The nested empty and progress bindings
   * run their own checks when reached and can throw first. rootView must be a LinearLayout for the
   * cast in the return.
   */
  @NonNull
  public static PlaylistFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.Shoutcast_Logo;
      ImageView ShoutcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ShoutcastLogo == null) {
        break missingId;
      }

      id = R.id.Shoutcast_LogoBottom;
      ImageView ShoutcastLogoBottom = ViewBindings.findChildViewById(rootView, id);
      if (ShoutcastLogoBottom == null) {
        break missingId;
      }

      id = R.id.content_empty;
      View contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }
      // Wrapped at once, so a fault inside the empty layout shows up before content_header is
      // looked up.
      EmptyBinding binding_contentEmpty = EmptyBinding.bind(contentEmpty);

      id = R.id.content_header;
      LinearLayout contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.content_list;
      CustomListView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.content_progress;
      View contentProgress = ViewBindings.findChildViewById(rootView, id);
      if (contentProgress == null) {
        break missingId;
      }
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The LinearLayout cast runs here, after every lookup has passed.
      return new PlaylistFragmentBinding((LinearLayout) rootView, ShoutcastLogo,
          ShoutcastLogoBottom, binding_contentEmpty, contentHeader, contentList, contentMain,
          binding_contentProgress, contentTitle, refresh);
    }
    // Turns the first failing id into its resource name; for example, a missing header gives a
    // name ending in ":id/content_header".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
