/*
 * Wraps the inflated player_playbar_inline layout so callers can reach its duration text,
 * playing-time text, nested seek-bar binding and seek-bar panel through typed fields. Both inflate
 * overloads inflate the layout and hand its root to bind. bind looks up each required child,
 * throws if one is absent, and then builds the binding, whose fields are final and set once in the
 * private constructor. The seek-bar field is itself a binding built from the child view, and the
 * panel field is the root view itself.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

@SuppressWarnings("ALL")
public final class PlayerPlaybarInlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView PlayingControlPanelDuration;

  @NonNull
  public final TextView PlayingControlPanelPlayingTime;

  /**
   * Nested binding that bind builds from the seek-bar child view, so the seek bar's inner views
   * are reached through it rather than directly.
   */
  @NonNull
  public final MediaseekbarTrackNotMatchParrentBinding PlayingControlPanelSeekBar;

  /**
   * Same object as rootView, because bind assigns the root to it instead of looking up a child.
   */
  @NonNull
  public final LinearLayout PlayingControlPanelSeekBarPanel;

  private PlayerPlaybarInlineBinding(@NonNull LinearLayout rootView,
      @NonNull TextView PlayingControlPanelDuration,
      @NonNull TextView PlayingControlPanelPlayingTime,
      @NonNull MediaseekbarTrackNotMatchParrentBinding PlayingControlPanelSeekBar,
      @NonNull LinearLayout PlayingControlPanelSeekBarPanel) {
    this.rootView = rootView;
    this.PlayingControlPanelDuration = PlayingControlPanelDuration;
    this.PlayingControlPanelPlayingTime = PlayingControlPanelPlayingTime;
    this.PlayingControlPanelSeekBar = PlayingControlPanelSeekBar;
    this.PlayingControlPanelSeekBarPanel = PlayingControlPanelSeekBarPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPlaybarInlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPlaybarInlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params from it
    // without adding the view. Attaching, when asked for, happens on the next line and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.player_playbar_inline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPlaybarInlineBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the missing view's id, so
    // the exception below names the first absent view in lookup order: duration, then playing
    // time, then seek bar.
    missingId: {
      id = R.id.PlayingControlPanel_Duration;
      TextView PlayingControlPanelDuration = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelDuration == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_PlayingTime;
      TextView PlayingControlPanelPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelPlayingTime == null) {
        break missingId;
      }

      id = R.id.PlayingControlPanel_SeekBar;
      View PlayingControlPanelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelSeekBar == null) {
        break missingId;
      }
      MediaseekbarTrackNotMatchParrentBinding binding_PlayingControlPanelSeekBar = MediaseekbarTrackNotMatchParrentBinding.bind(PlayingControlPanelSeekBar);

      // The panel is the root itself, so a root that is not a LinearLayout fails here with a
      // ClassCastException.
      LinearLayout PlayingControlPanelSeekBarPanel = (LinearLayout) rootView;

      return new PlayerPlaybarInlineBinding((LinearLayout) rootView, PlayingControlPanelDuration,
          PlayingControlPanelPlayingTime, binding_PlayingControlPanelSeekBar,
          PlayingControlPanelSeekBarPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
