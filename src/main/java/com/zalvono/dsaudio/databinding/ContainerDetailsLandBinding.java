/*
 * Wraps an inflated container_details_land layout and exposes its views as final fields: a
 * LinearLayout root holding album, artist and music text views, a cover image, a nested rating
 * indicator and the table rows around them. Callers can use either inflate overload, which builds
 * the tree and then hands its root to bind. Callers can also pass an already inflated view
 * straight to bind. bind looks up every child by id in a fixed order and builds the instance only
 * when all nine are found. The first absent child ends the lookup with an exception that names it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerDetailsLandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView contentAlbum;

  @NonNull
  public final TableRow contentAlbumRow;

  @NonNull
  public final TextView contentArtist;

  @NonNull
  public final TableRow contentArtistRow;

  @NonNull
  public final SimpleDraweeView contentCover;

  @NonNull
  public final TextView contentMusic;

  @NonNull
  public final TableRow contentMusicRow;

  /**
   * Holds the wrapper returned by RatingIndicatorBinding.bind for the content_rating view, not the
   * raw view.
   */
  @NonNull
  public final RatingIndicatorBinding contentRating;

  @NonNull
  public final TableRow contentRatingRow;

  /**
   * Private, so instances come only from bind, which passes a found, non-null view for every
   * argument.
   */
  private ContainerDetailsLandBinding(@NonNull LinearLayout rootView, @NonNull TextView contentAlbum,
      @NonNull TableRow contentAlbumRow, @NonNull TextView contentArtist,
      @NonNull TableRow contentArtistRow, @NonNull SimpleDraweeView contentCover,
      @NonNull TextView contentMusic, @NonNull TableRow contentMusicRow,
      @NonNull RatingIndicatorBinding contentRating, @NonNull TableRow contentRatingRow) {
    this.rootView = rootView;
    this.contentAlbum = contentAlbum;
    this.contentAlbumRow = contentAlbumRow;
    this.contentArtist = contentArtist;
    this.contentArtistRow = contentArtistRow;
    this.contentCover = contentCover;
    this.contentMusic = contentMusic;
    this.contentMusicRow = contentMusicRow;
    this.contentRating = contentRating;
    this.contentRatingRow = contentRatingRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerDetailsLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from any container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerDetailsLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root's layout params are built for
    // that parent while attaching is left to the next step. An attachToParent of true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.container_details_land, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDetailsLandBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Each lookup below breaks out of this block as soon as a view is missing. That skips the
    // constructor call and falls through to the throw with id still set to the missing view's id.
    // Only the first absent view is reported, because the checks run in this fixed order.
    missingId: {
      id = R.id.content_album;
      TextView contentAlbum = ViewBindings.findChildViewById(rootView, id);
      if (contentAlbum == null) {
        break missingId;
      }

      id = R.id.content_album_row;
      TableRow contentAlbumRow = ViewBindings.findChildViewById(rootView, id);
      if (contentAlbumRow == null) {
        break missingId;
      }

      id = R.id.content_artist;
      TextView contentArtist = ViewBindings.findChildViewById(rootView, id);
      if (contentArtist == null) {
        break missingId;
      }

      id = R.id.content_artist_row;
      TableRow contentArtistRow = ViewBindings.findChildViewById(rootView, id);
      if (contentArtistRow == null) {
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

      id = R.id.content_music_row;
      TableRow contentMusicRow = ViewBindings.findChildViewById(rootView, id);
      if (contentMusicRow == null) {
        break missingId;
      }

      id = R.id.content_rating;
      // Kept as a plain View because it is passed on to RatingIndicatorBinding.bind. Anything that
      // call throws is not caught here.
      View contentRating = ViewBindings.findChildViewById(rootView, id);
      if (contentRating == null) {
        break missingId;
      }
      RatingIndicatorBinding binding_contentRating = RatingIndicatorBinding.bind(contentRating);

      id = R.id.content_rating_row;
      TableRow contentRatingRow = ViewBindings.findChildViewById(rootView, id);
      if (contentRatingRow == null) {
        break missingId;
      }

      // The cast expects a LinearLayout root; any other root type raises ClassCastException here,
      // after all children were found.
      return new ContainerDetailsLandBinding((LinearLayout) rootView, contentAlbum,
          contentAlbumRow, contentArtist, contentArtistRow, contentCover, contentMusic,
          contentMusicRow, binding_contentRating, contentRatingRow);
    }
    // Example: if content_album and content_album_row exist but content_artist does not, id here
    // is R.id.content_artist. The message then ends with that resource's full name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
