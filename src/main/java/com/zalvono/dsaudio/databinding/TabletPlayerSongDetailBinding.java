/*
 * Binds the tablet player song detail layout. Its LinearLayout root holds three
 * AlwaysMarqueeTextView fields for title, artist and album, plus an included rating bar wrapped in
 * its own RatingBarBinding. inflate creates the layout and passes it to bind. bind looks up each
 * child in order and returns a binding only when all four are found; otherwise it throws with the
 * resource name of the first missing id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.AlwaysMarqueeTextView;

public final class TabletPlayerSongDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RatingBarBinding PlayingControlPanelRatingBar;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextAlbum;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextArtist;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextTitle;

  /**
   * Private: instances are built only in bind, after every reference has been checked for null.
   */
  private TabletPlayerSongDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBarBinding PlayingControlPanelRatingBar,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextAlbum,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextArtist,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextTitle) {
    this.rootView = rootView;
    this.PlayingControlPanelRatingBar = PlayingControlPanelRatingBar;
    this.PlayingControlPanelTextAlbum = PlayingControlPanelTextAlbum;
    this.PlayingControlPanelTextArtist = PlayingControlPanelTextArtist;
    this.PlayingControlPanelTextTitle = PlayingControlPanelTextTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletPlayerSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletPlayerSongDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only. When attachToParent is true, it must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(R.layout.tablet_player_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletPlayerSongDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The rating bar is looked up first, so if both it and a text view are missing, the exception
    // names PlayingControlPanel_RatingBar.
    missingId: {
      id = R.id.PlayingControlPanel_RatingBar;
      View PlayingControlPanelRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelRatingBar == null) {
        break missingId;
      }
      // The included view is wrapped in RatingBarBinding before the text views are looked up. It
      // is found as a plain View, because its type is handled by that nested binding.
      RatingBarBinding PlayingControlPanelRatingBar_binding = RatingBarBinding.bind(PlayingControlPanelRatingBar);

      id = R.id.PlayingControlPanel_TextAlbum;
      // Each of the text fields is typed as AlwaysMarqueeTextView, so the layout must use that
      // class at these ids for the assignment to hold.
      AlwaysMarqueeTextView PlayingControlPanelTextAlbum = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelTextAlbum == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_TextArtist;
      AlwaysMarqueeTextView PlayingControlPanelTextArtist = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelTextArtist == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_TextTitle;
      AlwaysMarqueeTextView PlayingControlPanelTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelTextTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The root is cast to LinearLayout, and any
      // other root type throws a ClassCastException.
      return new TabletPlayerSongDetailBinding((LinearLayout) rootView,
          PlayingControlPanelRatingBar_binding, PlayingControlPanelTextAlbum,
          PlayingControlPanelTextArtist, PlayingControlPanelTextTitle);
    }
    // id still holds the failed lookup's id, and getResourceName turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
