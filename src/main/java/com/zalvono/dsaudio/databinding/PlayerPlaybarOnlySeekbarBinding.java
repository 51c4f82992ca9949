/*
 * Wraps the inflated player_playbar_only_seekbar layout, exposing a nested seek-bar binding and
 * the seek-bar panel. The inflate overloads inflate the layout and pass its root to bind. bind
 * requires one child, the seek bar, binds it, and throws if it is missing. The panel field is the
 * root view itself, not a separate child.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

@SuppressWarnings("ALL")
public final class PlayerPlaybarOnlySeekbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekbarTrackMatchParentOnlyDragBinding PlayingControlPanelSeekBar;

  @NonNull
  public final RelativeLayout PlayingControlPanelSeekBarPanel;

  private PlayerPlaybarOnlySeekbarBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekbarTrackMatchParentOnlyDragBinding PlayingControlPanelSeekBar,
      @NonNull RelativeLayout PlayingControlPanelSeekBarPanel) {
    this.rootView = rootView;
    this.PlayingControlPanelSeekBar = PlayingControlPanelSeekBar;
    this.PlayingControlPanelSeekBarPanel = PlayingControlPanelSeekBarPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPlaybarOnlySeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerPlaybarOnlySeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attachToRoot is false. Calling with
    // attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.player_playbar_only_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPlaybarOnlySeekbarBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block leaves id set to the seek-bar id, which getResourceName turns
    // into the name used in the exception message.
    missingId: {
      id = R.id.PlayingControlPanel_SeekBar;
      View PlayingControlPanelSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (PlayingControlPanelSeekBar == null) {
        break missingId;
      }
      SeekbarTrackMatchParentOnlyDragBinding binding_PlayingControlPanelSeekBar = SeekbarTrackMatchParentOnlyDragBinding.bind(PlayingControlPanelSeekBar);

      // The panel and the root are one object, so a root that is not a RelativeLayout fails here
      // with a ClassCastException.
      RelativeLayout PlayingControlPanelSeekBarPanel = (RelativeLayout) rootView;

      return new PlayerPlaybarOnlySeekbarBinding((RelativeLayout) rootView,
          binding_PlayingControlPanelSeekBar, PlayingControlPanelSeekBarPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
