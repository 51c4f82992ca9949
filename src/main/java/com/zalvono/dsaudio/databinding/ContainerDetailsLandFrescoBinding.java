/*
 * Binds the container_details_land_fresco layout, whose LinearLayout root holds album, artist,
 * music and rating table rows and a cover SimpleDraweeView. inflate builds the layout, optionally
 * adds it to a parent, and passes the root to bind. bind looks up every view by id in a fixed
 * order, wraps the rating view in a RatingIndicatorBinding, and either hands all references to the
 * private constructor or throws NullPointerException naming the first id it could not find.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerDetailsLandFrescoBinding implements ViewBinding {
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
   * A nested binding created from the content_rating view by RatingIndicatorBinding.bind, not the
   * view itself.
   */
  @NonNull
  public final RatingIndicatorBinding contentRating;

  @NonNull
  public final TableRow contentRatingRow;

  private ContainerDetailsLandFrescoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView contentAlbum, @NonNull TableRow contentAlbumRow,
      @NonNull TextView contentArtist, @NonNull TableRow contentArtistRow,
      @NonNull SimpleDraweeView contentCover, @NonNull TextView contentMusic,
      @NonNull TableRow contentMusicRow, @NonNull RatingIndicatorBinding contentRating,
      @NonNull TableRow contentRatingRow) {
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
  public static ContainerDetailsLandFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated standalone and never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerDetailsLandFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root rather than the parent, which bind needs;
    // attaching is then done by hand, so a parent must be given whenever attachToParent is true.
    View root = inflater.inflate(R.layout.container_details_land_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerDetailsLandFrescoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.content_album;
      TextView contentAlbum = rootView.findViewById(id);
      if (contentAlbum == null) {
        break missingId;
      }

      id = R.id.content_album_row;
      TableRow contentAlbumRow = rootView.findViewById(id);
      if (contentAlbumRow == null) {
        break missingId;
      }

      id = R.id.content_artist;
      TextView contentArtist = rootView.findViewById(id);
      if (contentArtist == null) {
        break missingId;
      }

      id = R.id.content_artist_row;
      TableRow contentArtistRow = rootView.findViewById(id);
      if (contentArtistRow == null) {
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

      id = R.id.content_music_row;
      TableRow contentMusicRow = rootView.findViewById(id);
      if (contentMusicRow == null) {
        break missingId;
      }

      id = R.id.content_rating;
      View contentRating = rootView.findViewById(id);
      if (contentRating == null) {
        break missingId;
      }
      // The nested binding is created as soon as its view is found, before the remaining lookups;
      // a later missing id still aborts the whole bind.
      RatingIndicatorBinding binding_contentRating = RatingIndicatorBinding.bind(contentRating);

      id = R.id.content_rating_row;
      TableRow contentRatingRow = rootView.findViewById(id);
      if (contentRatingRow == null) {
        break missingId;
      }

      // The cast requires the given view to be a LinearLayout, as the layout's root is; any other
      // view type throws ClassCastException.
      return new ContainerDetailsLandFrescoBinding((LinearLayout) rootView, contentAlbum,
          contentAlbumRow, contentArtist, contentArtistRow, contentCover, contentMusic,
          contentMusicRow, binding_contentRating, contentRatingRow);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName renders it
    // as package:id/name, for example ending in id/content_music_row when that row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
