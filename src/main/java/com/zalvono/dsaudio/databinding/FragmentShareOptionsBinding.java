/*
 * Binds the share-options layout, a LinearLayout root with twelve named children. These are two
 * ImageViews, five row layouts, a description TextView, a bottom bar wrapped by
 * SelectModeBottomBinding, two time TextViews and two Switches. inflate loads the layout and
 * passes it to bind. bind looks up the children in alphabetical field order, wraps the bottom bar
 * as soon as it is found, and throws on the first one that is absent. The binding only holds final
 * references, so any state of the switches lives in the views themselves.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class FragmentShareOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set only from bind, like every field here, and never null once bind returns.
   */
  @NonNull
  public final ImageView imageSelectStart;

  @NonNull
  public final ImageView imageSelectStop;

  @NonNull
  public final LinearLayout layoutCreatePlaylist;

  @NonNull
  public final TextView layoutCreatePlaylistDesc;

  /**
   * This row and the start and stop date rows are RelativeLayouts, while the create and share
   * playlist rows are LinearLayouts. Each type must match the layout, or that lookup's result will
   * not fit its declared type.
   */
  @NonNull
  public final RelativeLayout layoutPeriodSwitch;

  @NonNull
  public final LinearLayout layoutSharePlaylist;

  @NonNull
  public final RelativeLayout layoutStartDate;

  @NonNull
  public final RelativeLayout layoutStopDate;

  /**
   * A nested binding, so callers reach the bottom bar's own children through this field.
   */
  @NonNull
  public final SelectModeBottomBinding selectionModeBottom;

  @NonNull
  public final TextView startTime;

  @NonNull
  public final TextView stopTime;

  /**
   * Both toggles are framework Switch views.
   */
  @NonNull
  public final Switch toggleEnablePeriod;

  @NonNull
  public final Switch toggleEnableSharing;

  /**
   * The parameters are in the same order as the lookups in bind, which passes them through
   * positionally.
   */
  private FragmentShareOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageSelectStart, @NonNull ImageView imageSelectStop,
      @NonNull LinearLayout layoutCreatePlaylist, @NonNull TextView layoutCreatePlaylistDesc,
      @NonNull RelativeLayout layoutPeriodSwitch, @NonNull LinearLayout layoutSharePlaylist,
      @NonNull RelativeLayout layoutStartDate, @NonNull RelativeLayout layoutStopDate,
      @NonNull SelectModeBottomBinding selectionModeBottom, @NonNull TextView startTime,
      @NonNull TextView stopTime, @NonNull Switch toggleEnablePeriod,
      @NonNull Switch toggleEnableSharing) {
    this.rootView = rootView;
    this.imageSelectStart = imageSelectStart;
    this.imageSelectStop = imageSelectStop;
    this.layoutCreatePlaylist = layoutCreatePlaylist;
    this.layoutCreatePlaylistDesc = layoutCreatePlaylistDesc;
    this.layoutPeriodSwitch = layoutPeriodSwitch;
    this.layoutSharePlaylist = layoutSharePlaylist;
    this.layoutStartDate = layoutStartDate;
    this.layoutStopDate = layoutStopDate;
    this.selectionModeBottom = selectionModeBottom;
    this.startTime = startTime;
    this.stopTime = stopTime;
    this.toggleEnablePeriod = toggleEnablePeriod;
    this.toggleEnableSharing = toggleEnableSharing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left to the conditional addView so
    // the two steps stay separate.
    View root = inflater.inflate(R.layout.fragment_share_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareOptionsBinding bind(@NonNull View rootView) {
    // id is reassigned before every one of the twelve lookups, so after a break it always holds
    // the id that failed.
    int id;
    // Any break out of this block skips the constructor and goes straight to building the error
    // message.
    missingId: {
      id = R.id.image_select_start;
      ImageView imageSelectStart = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectStart == null) {
        break missingId;
      }

      id = R.id.image_select_stop;
      ImageView imageSelectStop = ViewBindings.findChildViewById(rootView, id);
      if (imageSelectStop == null) {
        break missingId;
      }

      id = R.id.layout_create_playlist;
      LinearLayout layoutCreatePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreatePlaylist == null) {
        break missingId;
      }

      id = R.id.layout_create_playlist_desc;
      TextView layoutCreatePlaylistDesc = ViewBindings.findChildViewById(rootView, id);
      if (layoutCreatePlaylistDesc == null) {
        break missingId;
      }

      id = R.id.layout_period_switch;
      RelativeLayout layoutPeriodSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutPeriodSwitch == null) {
        break missingId;
      }

      id = R.id.layout_share_playlist;
      LinearLayout layoutSharePlaylist = ViewBindings.findChildViewById(rootView, id);
      if (layoutSharePlaylist == null) {
        break missingId;
      }

      id = R.id.layout_start_date;
      RelativeLayout layoutStartDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStartDate == null) {
        break missingId;
      }

      id = R.id.layout_stop_date;
      RelativeLayout layoutStopDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutStopDate == null) {
        break missingId;
      }

      id = R.id.selection_mode_bottom;
      View selectionModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectionModeBottom == null) {
        break missingId;
      }
      // Wrapped before start_time is looked up, so later lookups run only after the bottom bar has
      // been found and bound.
      SelectModeBottomBinding binding_selectionModeBottom = SelectModeBottomBinding.bind(selectionModeBottom);

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      id = R.id.stop_time;
      TextView stopTime = ViewBindings.findChildViewById(rootView, id);
      if (stopTime == null) {
        break missingId;
      }

      id = R.id.toggle_enable_period;
      Switch toggleEnablePeriod = ViewBindings.findChildViewById(rootView, id);
      if (toggleEnablePeriod == null) {
        break missingId;
      }

      id = R.id.toggle_enable_sharing;
      Switch toggleEnableSharing = ViewBindings.findChildViewById(rootView, id);
      if (toggleEnableSharing == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found.
      return new FragmentShareOptionsBinding((LinearLayout) rootView, imageSelectStart,
          imageSelectStop, layoutCreatePlaylist, layoutCreatePlaylistDesc, layoutPeriodSwitch,
          layoutSharePlaylist, layoutStartDate, layoutStopDate, binding_selectionModeBottom,
          startTime, stopTime, toggleEnablePeriod, toggleEnableSharing);
    }
    // Example: if the first eleven lookups succeed and toggle_enable_sharing is missing, id is
    // R.id.toggle_enable_sharing, and getResourceName turns it into the text appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
