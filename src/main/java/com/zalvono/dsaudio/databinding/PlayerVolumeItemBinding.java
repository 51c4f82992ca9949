/*
 * Wraps the inflated player_volume_item layout, exposing a player-name text, a volume icon and a
 * nested seek-bar binding for the volume progress. The inflate overloads inflate the layout and
 * pass its root to bind. bind finds the three children in order, binds the progress child, and
 * throws naming the first one missing. Fields are final and set once in the private constructor.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

@SuppressWarnings("ALL")
public final class PlayerVolumeItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView playerName;

  @NonNull
  public final ImageView playerVolumeIcon;

  /**
   * Built by bind from the progress child view, so the seek bar inside it is reached through this
   * nested binding.
   */
  @NonNull
  public final SeekbarTrackNotMatchParrentBinding playerVolumeProgress;

  private PlayerVolumeItemBinding(@NonNull LinearLayout rootView, @NonNull TextView playerName,
      @NonNull ImageView playerVolumeIcon,
      @NonNull SeekbarTrackNotMatchParrentBinding playerVolumeProgress) {
    this.rootView = rootView;
    this.playerName = playerName;
    this.playerVolumeIcon = playerVolumeIcon;
    this.playerVolumeProgress = playerVolumeProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerVolumeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerVolumeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it only provides layout params. Adding to
    // the parent happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.player_volume_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerVolumeItemBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the id of the missing view, so the exception names the first absent
    // child in the order name, icon, progress.
    missingId: {
      id = R.id.player_name;
      TextView playerName = ViewBindings.findChildViewById(rootView, id);
      if (playerName == null) {
        break missingId;
      }

      id = R.id.player_volume_icon;
      ImageView playerVolumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (playerVolumeIcon == null) {
        break missingId;
      }

      id = R.id.player_volume_progress;
      View playerVolumeProgress = ViewBindings.findChildViewById(rootView, id);
      if (playerVolumeProgress == null) {
        break missingId;
      }
      // The progress child is bound only after all three lookups succeed, so a missing child is
      // reported before this nested bind runs.
      SeekbarTrackNotMatchParrentBinding binding_playerVolumeProgress = SeekbarTrackNotMatchParrentBinding.bind(playerVolumeProgress);

      // The root is cast to LinearLayout here, and any other root type fails with a
      // ClassCastException.
      return new PlayerVolumeItemBinding((LinearLayout) rootView, playerName, playerVolumeIcon,
          binding_playerVolumeProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
