/*
 * Maps the content_fragment layout, whose root is a LinearLayout, onto final fields. The fields
 * cover a logo image, header and main LinearLayouts, a title, a RecyclerView, a
 * SwipeRefreshLayout, and four nested layouts: land and port detail containers, an empty view and
 * a progress view. bind finds each child by id. For the four nested ones, bind passes the found
 * view to that layout's own bind, which may throw for a view missing deeper in the tree. Both
 * detail containers must exist in the same inflated tree. The result is built only after all ten
 * lookups succeed.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class ContentFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ShoutcastLogo;

  /**
   * Built by ContainerDetailsLandBinding.bind, so that subtree must have a LinearLayout root and
   * all nine of that binding's views.
   */
  @NonNull
  public final ContainerDetailsLandBinding contentDetailLayoutLand;

  /**
   * Built by ContainerDetailsPortBinding.bind, so that subtree must have a FrameLayout root and
   * all seven of that binding's views.
   */
  @NonNull
  public final ContainerDetailsPortBinding contentDetailLayoutPort;

  @NonNull
  public final EmptyBinding contentEmpty;

  @NonNull
  public final LinearLayout contentHeader;

  @NonNull
  public final LinearLayout contentMain;

  @NonNull
  public final ProgressBinding contentProgress;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refresh;

  /**
   * Private; only bind calls it, after every lookup and nested bind has succeeded.
   */
  private ContentFragmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ShoutcastLogo,
      @NonNull ContainerDetailsLandBinding contentDetailLayoutLand,
      @NonNull ContainerDetailsPortBinding contentDetailLayoutPort,
      @NonNull EmptyBinding contentEmpty, @NonNull LinearLayout contentHeader,
      @NonNull LinearLayout contentMain, @NonNull ProgressBinding contentProgress,
      @NonNull TextView contentTitle, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.ShoutcastLogo = ShoutcastLogo;
    this.contentDetailLayoutLand = contentDetailLayoutLand;
    this.contentDetailLayoutPort = contentDetailLayoutPort;
    this.contentEmpty = contentEmpty;
    this.contentHeader = contentHeader;
    this.contentMain = contentMain;
    this.contentProgress = contentProgress;
    this.contentTitle = contentTitle;
    this.recyclerView = recyclerView;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root's layout params match it, while attaching is done
    // separately. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.content_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFragmentBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Any missing direct child breaks out of this block to the throw below. Failures inside a
    // nested bind throw from that call instead and never reach it.
    missingId: {
      id = R.id.Shoutcast_Logo;
      ImageView ShoutcastLogo = ViewBindings.findChildViewById(rootView, id);
      if (ShoutcastLogo == null) {
        break missingId;
      }

      id = R.id.content_detail_layout_land;
      // Found as a plain View and handed to ContainerDetailsLandBinding.bind. If, say, its
      // content_artist is absent, that inner bind throws naming content_artist. The throw never
      // names content_detail_layout_land.
      View contentDetailLayoutLand = ViewBindings.findChildViewById(rootView, id);
      if (contentDetailLayoutLand == null) {
        break missingId;
      }
      ContainerDetailsLandBinding binding_contentDetailLayoutLand = ContainerDetailsLandBinding.bind(contentDetailLayoutLand);

      id = R.id.content_detail_layout_port;
      View contentDetailLayoutPort = ViewBindings.findChildViewById(rootView, id);
      if (contentDetailLayoutPort == null) {
        break missingId;
      }
      // Both detail containers are bound on every call, so a tree lacking either one fails by this
      // point.
      ContainerDetailsPortBinding binding_contentDetailLayoutPort = ContainerDetailsPortBinding.bind(contentDetailLayoutPort);

      id = R.id.content_empty;
      View contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }
      // The found view is wrapped by EmptyBinding.bind; its failures propagate from that call.
      EmptyBinding binding_contentEmpty = EmptyBinding.bind(contentEmpty);

      id = R.id.content_header;
      LinearLayout contentHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentHeader == null) {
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
      // Wrapped by ProgressBinding.bind; the raw view is not kept in a field.
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.content_title;
      TextView contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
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

      // A root that is not a LinearLayout fails this cast with ClassCastException, after all
      // nested binds have run.
      return new ContentFragmentBinding((LinearLayout) rootView, ShoutcastLogo,
          binding_contentDetailLayoutLand, binding_contentDetailLayoutPort, binding_contentEmpty,
          contentHeader, contentMain, binding_contentProgress, contentTitle, recyclerView, refresh);
    }
    // Example: if the logo and all three nested views before it exist but content_header is
    // absent, id here is R.id.content_header. main, progress, title, recycler_view and refresh are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
