/*
 * Wraps the inflated player_song_detail layout, giving typed access to a nested rating-bar
 * binding, three marquee text views for album, artist and title, and the root under the name
 * layoutInfo. The inflate overloads inflate the layout and pass the root to bind. bind looks up
 * each child in a fixed order, throws on the first one missing, and then constructs the binding.
 * Fields are final and set once in the private constructor.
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

@SuppressWarnings("ALL")
public final class PlayerSongDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same LinearLayout as rootView, because bind assigns the root here rather than finding a child.
   */
  @NonNull
  public final LinearLayout layoutInfo;

  /**
   * Built by bind from the rating-bar child view, so the rating controls are reached through this
   * nested binding.
   */
  @NonNull
  public final RatingBarBinding PlayingControlPanelRatingBar;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextAlbum;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextArtist;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTextTitle;

  /**
   * Parameter order differs from field declaration order, with layoutInfo last. bind passes its
   * arguments in exactly this order, so changes here must be mirrored there.
   */
  private PlayerSongDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RatingBarBinding PlayingControlPanelRatingBar,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextAlbum,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextArtist,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTextTitle,
      @NonNull LinearLayout layoutInfo) {
    this.rootView = rootView;
    this.PlayingControlPanelRatingBar = PlayingControlPanelRatingBar;
    this.PlayingControlPanelTextAlbum = PlayingControlPanelTextAlbum;
    this.PlayingControlPanelTextArtist = PlayingControlPanelTextArtist;
    this.PlayingControlPanelTextTitle = PlayingControlPanelTextTitle;
    this.layoutInfo = layoutInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerSongDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerSongDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only provides layout params. When attachToParent is
    // true, the view is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.player_song_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerSongDetailBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves id holding the id of the view just found missing. That makes the
    // exception name the first absent view in the order rating bar, album, artist, title.
    missingId: {
      id = R.id.PlayingControlPanel_RatingBar;
      View PlayingControlPanelRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelRatingBar == null) {
        break missingId;
      }
      // The rating bar is bound as soon as it is found, before the text views are checked. A
      // failure inside RatingBarBinding.bind therefore surfaces before any later missing-id error.
      RatingBarBinding binding_PlayingControlPanelRatingBar = RatingBarBinding.bind(PlayingControlPanelRatingBar);

      id = R.id.PlayingControlPanel_TextAlbum;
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

      LinearLayout layoutInfo = (LinearLayout) rootView;

      return new PlayerSongDetailBinding((LinearLayout) rootView,
          binding_PlayingControlPanelRatingBar, PlayingControlPanelTextAlbum,
          PlayingControlPanelTextArtist, PlayingControlPanelTextTitle, layoutInfo);
    }
    // getResourceName turns the numeric id left in id into its resource name, which is placed in
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
