/*
 * Maps the container_details_port layout onto final fields. The layout is a FrameLayout root
 * holding a background album image, a big-cover LinearLayout, a cover image, album, artist and
 * music text views and a nested rating indicator. inflate builds the view tree and delegates to
 * bind, which finds each child by id in a set order. bind constructs the instance only once all
 * seven lookups succeed. Unlike ContainerDetailsLandBinding, bind looks up no table rows here and
 * requires a FrameLayout root.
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
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerDetailsPortBinding implements ViewBinding {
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
   * The binding object made from the content_rating view, not the view itself.
   */
  @NonNull
  public final RatingIndicatorBinding contentRating;

  /**
   * Reached only from bind, which has already null-checked each view it passes in.
   */
  private ContainerDetailsPortBinding(@NonNull FrameLayout rootView,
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
  public static ContainerDetailsPortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerDetailsPortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root that parent's layout params.
    // When attachToParent is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.container_details_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDetailsPortBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A missing view breaks out of this labelled block, bypassing the return and reaching the
    // throw below with id naming that view.
    missingId: {
      id = R.id.container_detail_album_back;
      SimpleDraweeView containerDetailAlbumBack = ViewBindings.findChildViewById(rootView, id);
      if (containerDetailAlbumBack == null) {
        break missingId;
      }

      id = R.id.content_album;
      TextView contentAlbum = ViewBindings.findChildViewById(rootView, id);
      if (contentAlbum == null) {
        break missingId;
      }

      id = R.id.content_artist;
      TextView contentArtist = ViewBindings.findChildViewById(rootView, id);
      if (contentArtist == null) {
        break missingId;
      }

      id = R.id.content_bigcover_layout;
      LinearLayout contentBigcoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBigcoverLayout == null) {
        break missingId;
      }

      id = R.id.content_cover;
      SimpleDraweeView contentCover = ViewBindings.findChildViewById(rootView, id);
      if (contentCover == null) {
        break missingId;
      }

      id = R.id.content_music;
      TextView contentMusic = ViewBindings.findChildViewById(rootView, id);
      if (contentMusic == null) {
        break missingId;
      }

      id = R.id.content_rating;
      // Found as a plain View and converted by RatingIndicatorBinding.bind; any exception from
      // that call propagates unchanged.
      View contentRating = ViewBindings.findChildViewById(rootView, id);
      if (contentRating == null) {
        break missingId;
      }
      RatingIndicatorBinding binding_contentRating = RatingIndicatorBinding.bind(contentRating);

      // A root that is not a FrameLayout fails this cast with ClassCastException.
      return new ContainerDetailsPortBinding((FrameLayout) rootView, containerDetailAlbumBack,
          contentAlbum, contentArtist, contentBigcoverLayout, contentCover, contentMusic,
          binding_contentRating);
    }
    // Example: if container_detail_album_back is absent, the first lookup fails. id is then
    // R.id.container_detail_album_back, and none of the other six views is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
