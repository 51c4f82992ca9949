/*
 * Binds the container_details_port_fresco layout: a FrameLayout root with two SimpleDraweeViews
 * (container_detail_album_back and content_cover), the LinearLayout content_bigcover_layout,
 * album, artist and music text views, and a rating view. inflate creates the layout, attaches it
 * to a parent only when asked, and passes the root to bind, which checks each of the seven ids in
 * turn and either builds the binding or throws NullPointerException for the first one absent.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerDetailsPortFrescoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SimpleDraweeView containerDetailAlbumBack;

  @NonNull
  public final TextView contentAlbum;

  @NonNull
  public final TextView contentArtist;

  @NonNull
  public final LinearLayout contentBigcoverLayout;

  @NonNull
  public final SimpleDraweeView contentCover;

  @NonNull
  public final TextView contentMusic;

  /**
   * Nested binding built from the content_rating view by RatingIndicatorBinding.bind.
   */
  @NonNull
  public final RatingIndicatorBinding contentRating;

  private ContainerDetailsPortFrescoBinding(@NonNull FrameLayout rootView,
      @NonNull SimpleDraweeView containerDetailAlbumBack, @NonNull TextView contentAlbum,
      @NonNull TextView contentArtist, @NonNull LinearLayout contentBigcoverLayout,
      @NonNull SimpleDraweeView contentCover, @NonNull TextView contentMusic,
      @NonNull RatingIndicatorBinding contentRating) {
    this.rootView = rootView;
    this.containerDetailAlbumBack = containerDetailAlbumBack;
    this.contentAlbum = contentAlbum;
    this.contentArtist = contentArtist;
    this.contentBigcoverLayout = contentBigcoverLayout;
    this.contentCover = contentCover;
    this.contentMusic = contentMusic;
    this.contentRating = contentRating;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerDetailsPortFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerDetailsPortFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false in this call so inflate returns the new root itself;
    // parent.addView then attaches it, and a null parent there throws.
    View root = inflater.inflate(R.layout.container_details_port_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDetailsPortFrescoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.container_detail_album_back;
      SimpleDraweeView containerDetailAlbumBack = rootView.findViewById(id);
      if (containerDetailAlbumBack == null) {
        break missingId;
      }

      id = R.id.content_album;
      TextView contentAlbum = rootView.findViewById(id);
      if (contentAlbum == null) {
        break missingId;
      }

      id = R.id.content_artist;
      TextView contentArtist = rootView.findViewById(id);
      if (contentArtist == null) {
        break missingId;
      }

      id = R.id.content_bigcover_layout;
      LinearLayout contentBigcoverLayout = rootView.findViewById(id);
      if (contentBigcoverLayout == null) {
        break missingId;
      }

      id = R.id.content_cover;
      SimpleDraweeView contentCover = rootView.findViewById(id);
      if (contentCover == null) {
        break missingId;
      }

      id = R.id.content_music;
      TextView contentMusic = rootView.findViewById(id);
      if (contentMusic == null) {
        break missingId;
      }

      id = R.id.content_rating;
      View contentRating = rootView.findViewById(id);
      if (contentRating == null) {
        break missingId;
      }
      // Created right after its view is found; if a later lookup fails, this nested binding is
      // discarded along with the rest.
      RatingIndicatorBinding binding_contentRating = RatingIndicatorBinding.bind(contentRating);

      // The FrameLayout cast matches the layout's root type; binding a view of another class
      // throws ClassCastException.
      return new ContainerDetailsPortFrescoBinding((FrameLayout) rootView,
          containerDetailAlbumBack, contentAlbum, contentArtist, contentBigcoverLayout, contentCover,
          contentMusic, binding_contentRating);
    }
    // id still holds the last assigned lookup, the one that failed, for example
    // content_bigcover_layout if that LinearLayout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
