/*
 * Binds the content_fragment_recycler layout, a LinearLayout root containing a logo image, header
 * and main layouts, a title, a RecyclerView inside a SwipeRefreshLayout, and four included
 * layouts. bind looks up each view by id in order; for the includes it builds nested bindings
 * (land and port detail bindings, EmptyBinding, ProgressBinding) from the found view, and any
 * missing id ends in a NullPointerException naming it. inflate creates the layout, attaches it to
 * a parent only when asked, and passes the root to bind.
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

import com.zalvono.dsaudio.R;

public final class ContentFragmentRecyclerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ShoutcastLogo;

  /**
   * Both detail bindings are required, so the layout must contain the land and the port include at
   * once, whatever the orientation.
   */
  @NonNull
  public final ContainerDetailsLandFrescoBinding contentDetailLayoutLand;

  @NonNull
  public final ContainerDetailsPortFrescoBinding contentDetailLayoutPort;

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

  private ContentFragmentRecyclerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ShoutcastLogo,
      @NonNull ContainerDetailsLandFrescoBinding contentDetailLayoutLand,
      @NonNull ContainerDetailsPortFrescoBinding contentDetailLayoutPort,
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
  public static ContentFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the fragment's layout is inflated standalone and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFragmentRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root for bind; attaching afterwards needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.content_fragment_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFragmentRecyclerBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.Shoutcast_Logo;
      ImageView ShoutcastLogo = rootView.findViewById(id);
      if (ShoutcastLogo == null) {
        break missingId;
      }

      id = R.id.content_detail_layout_land;
      View contentDetailLayoutLand = rootView.findViewById(id);
      if (contentDetailLayoutLand == null) {
        break missingId;
      }
      // ContainerDetailsLandFrescoBinding.bind searches only under this include's view, so ids the
      // land and port layouts share, such as content_cover, resolve to the copy inside this
      // include; a view missing inside it throws that bind's own NullPointerException, which names
      // the inner id rather than content_detail_layout_land.
      ContainerDetailsLandFrescoBinding binding_contentDetailLayoutLand = ContainerDetailsLandFrescoBinding.bind(contentDetailLayoutLand);

      id = R.id.content_detail_layout_port;
      View contentDetailLayoutPort = rootView.findViewById(id);
      if (contentDetailLayoutPort == null) {
        break missingId;
      }
      // Same subtree-only lookup as the land binding, so the port copies of content_album,
      // content_artist, content_music, content_cover and content_rating are bound here.
      ContainerDetailsPortFrescoBinding binding_contentDetailLayoutPort = ContainerDetailsPortFrescoBinding.bind(contentDetailLayoutPort);

      id = R.id.content_empty;
      View contentEmpty = rootView.findViewById(id);
      if (contentEmpty == null) {
        break missingId;
      }
      // The include is bound as soon as it is found; if a later id is missing, the nested bindings
      // already built are discarded.
      EmptyBinding binding_contentEmpty = EmptyBinding.bind(contentEmpty);

      id = R.id.content_header;
      LinearLayout contentHeader = rootView.findViewById(id);
      if (contentHeader == null) {
        break missingId;
      }

      id = R.id.content_main;
      LinearLayout contentMain = rootView.findViewById(id);
      if (contentMain == null) {
        break missingId;
      }

      id = R.id.content_progress;
      View contentProgress = rootView.findViewById(id);
      if (contentProgress == null) {
        break missingId;
      }
      ProgressBinding binding_contentProgress = ProgressBinding.bind(contentProgress);

      id = R.id.content_title;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The LinearLayout cast matches the layout's root type; binding any other view class throws
      // ClassCastException.
      return new ContentFragmentRecyclerBinding((LinearLayout) rootView, ShoutcastLogo,
          binding_contentDetailLayoutLand, binding_contentDetailLayoutPort, binding_contentEmpty,
          contentHeader, contentMain, binding_contentProgress, contentTitle, recyclerView, refresh);
    }
    // id holds the last lookup attempted at this level, for example recycler_view when the list is
    // absent; failures inside the detail includes are reported by their own binds before reaching
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
