/*
 * Bundles the views of the playing_control_panel_song_info layout into one object, so callers
 * reach the artist and title marquee texts, cover image, duration and playing-time texts, and
 * rating indicator with its frame without looking them up themselves. Either inflate overload
 * builds the view tree and passes its root to bind. bind finds each required child by id, wraps
 * the rating view in its own RatingIndicatorBinding and only then calls the private constructor. A
 * missing child stops construction with a NullPointerException that names its id, so any instance
 * that exists has a view in every field.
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
import com.zalvono.dsaudio.widget.AlwaysMarqueeTextView;

/**
 * All fields are final, so a binding stays tied to the one view tree it was built from; a layout
 * inflated again needs a new binding.
 */
public final class PlayingControlPanelSongInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelArtistText;

  @NonNull
  public final SimpleDraweeView PlayingControlPanelCoverImage;

  @NonNull
  public final TextView PlayingControlPanelDuration;

  /**
   * Holds the same LinearLayout object as the root, not a separate child view.
   */
  @NonNull
  public final LinearLayout PlayingControlPanelLayoutInfo;

  @NonNull
  public final TextView PlayingControlPanelPlayingTime;

  /**
   * Holds a nested binding rather than the rating view itself, so the indicator's inner views are
   * reached through this field.
   */
  @NonNull
  public final RatingIndicatorBinding PlayingControlPanelRatingBar;

  @NonNull
  public final FrameLayout PlayingControlPanelRatingBarLayout;

  @NonNull
  public final AlwaysMarqueeTextView PlayingControlPanelTitleText;

  /**
   * Only bind calls this, and only after every lookup has returned a view.
   */
  private PlayingControlPanelSongInfoBinding(@NonNull LinearLayout rootView,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelArtistText,
      @NonNull SimpleDraweeView PlayingControlPanelCoverImage,
      @NonNull TextView PlayingControlPanelDuration,
      @NonNull LinearLayout PlayingControlPanelLayoutInfo,
      @NonNull TextView PlayingControlPanelPlayingTime,
      @NonNull RatingIndicatorBinding PlayingControlPanelRatingBar,
      @NonNull FrameLayout PlayingControlPanelRatingBarLayout,
      @NonNull AlwaysMarqueeTextView PlayingControlPanelTitleText) {
    this.rootView = rootView;
    this.PlayingControlPanelArtistText = PlayingControlPanelArtistText;
    this.PlayingControlPanelCoverImage = PlayingControlPanelCoverImage;
    this.PlayingControlPanelDuration = PlayingControlPanelDuration;
    this.PlayingControlPanelLayoutInfo = PlayingControlPanelLayoutInfo;
    this.PlayingControlPanelPlayingTime = PlayingControlPanelPlayingTime;
    this.PlayingControlPanelRatingBar = PlayingControlPanelRatingBar;
    this.PlayingControlPanelRatingBarLayout = PlayingControlPanelRatingBarLayout;
    this.PlayingControlPanelTitleText = PlayingControlPanelTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets default layout parameters and stays detached from
   * any container.
   */
  @NonNull
  public static PlayingControlPanelSongInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayingControlPanelSongInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed while attach stays false so the inflater can build layout parameters
    // that suit that parent; the view is added only in the step below, when asked.
    View root = inflater.inflate(R.layout.playing_control_panel_song_info, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ids in the order written, so when several views are missing the error names the
   * first one checked; for example, a missing artist text is reported before a missing cover
   * image. rootView must be a LinearLayout, because it is cast to one for both the root and the
   * info layout fields.
   */
  @NonNull
  public static PlayingControlPanelSongInfoBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.PlayingControlPanel_ArtistText;
      AlwaysMarqueeTextView PlayingControlPanelArtistText = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelArtistText == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_CoverImage;
      SimpleDraweeView PlayingControlPanelCoverImage = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelCoverImage == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_Duration;
      TextView PlayingControlPanelDuration = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelDuration == null) {
        break missingId;
      }

      // The root is taken by a cast rather than a lookup, because ViewBindings.findChildViewById
      // searches only below the root and would never match the root itself.
      LinearLayout PlayingControlPanelLayoutInfo = (LinearLayout) rootView;

      id = R.id.PlayingControlPanel_PlayingTime;
      TextView PlayingControlPanelPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelPlayingTime == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_RatingBar;
      View PlayingControlPanelRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelRatingBar == null) {
        break missingId;
      }
      // The nested bind runs its own id checks on the rating view and can throw before the rating
      // frame and title text here are checked.
      RatingIndicatorBinding binding_PlayingControlPanelRatingBar = RatingIndicatorBinding.bind(PlayingControlPanelRatingBar);

      id = R.id.PlayingControlPanel_RatingBar_Layout;
      FrameLayout PlayingControlPanelRatingBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelRatingBarLayout == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_TitleText;
      AlwaysMarqueeTextView PlayingControlPanelTitleText = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelTitleText == null) {
        break missingId;
      }

      return new PlayingControlPanelSongInfoBinding((LinearLayout) rootView,
          PlayingControlPanelArtistText, PlayingControlPanelCoverImage, PlayingControlPanelDuration,
          PlayingControlPanelLayoutInfo, PlayingControlPanelPlayingTime,
          binding_PlayingControlPanelRatingBar, PlayingControlPanelRatingBarLayout,
          PlayingControlPanelTitleText);
    }
    // Turns the id of the first missing view into its resource name for the message; for example,
    // a missing duration text gives a name ending in ":id/PlayingControlPanel_Duration".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
