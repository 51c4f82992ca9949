/*
 * Binds the small widget layout's album cover, three button images, a FrameLayout under
 * R.id.Widget_progress and a song-info text to typed fields. Both inflate overloads build
 * R.layout.layout_widget_small and pass its root to bind. bind resolves the six children in a
 * fixed order. It either returns a fully populated binding or throws NullPointerException naming
 * the first ID it could not find.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class LayoutWidgetSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView WidgetAlbumCover;

  @NonNull
  public final ImageView WidgetButtonNext;

  @NonNull
  public final ImageView WidgetButtonPlay;

  @NonNull
  public final ImageView WidgetButtonPrev;

  /**
   * Typed as FrameLayout; bind assigns the found view to this type, which throws
   * ClassCastException if the layout puts another view type under that ID.
   */
  @NonNull
  public final FrameLayout WidgetProgress;

  @NonNull
  public final TextView WidgetSongInfo;

  /**
   * Private; only bind calls it, after every lookup has returned a non-null view.
   */
  private LayoutWidgetSmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView WidgetAlbumCover, @NonNull ImageView WidgetButtonNext,
      @NonNull ImageView WidgetButtonPlay, @NonNull ImageView WidgetButtonPrev,
      @NonNull FrameLayout WidgetProgress, @NonNull TextView WidgetSongInfo) {
    this.rootView = rootView;
    this.WidgetAlbumCover = WidgetAlbumCover;
    this.WidgetButtonNext = WidgetButtonNext;
    this.WidgetButtonPlay = WidgetButtonPlay;
    this.WidgetButtonPrev = WidgetButtonPrev;
    this.WidgetProgress = WidgetProgress;
    this.WidgetSongInfo = WidgetSongInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout parameters are not resolved against any container
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is always passed to the inflater so that attaching, when asked for,
    // happens through the explicit addView below.
    View root = inflater.inflate(R.layout.layout_widget_small, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetSmallBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; any null result breaks out, skipping the return and landing on
    // the error path.
    missingId: {
      id = R.id.Widget_album_cover;
      ImageView WidgetAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (WidgetAlbumCover == null) {
        break missingId;
      }

      id = R.id.Widget_ButtonNext;
      ImageView WidgetButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (WidgetButtonNext == null) {
        break missingId;
      }

      id = R.id.Widget_ButtonPlay;
      ImageView WidgetButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (WidgetButtonPlay == null) {
        break missingId;
      }

      id = R.id.Widget_ButtonPrev;
      ImageView WidgetButtonPrev = ViewBindings.findChildViewById(rootView, id);
      if (WidgetButtonPrev == null) {
        break missingId;
      }

      id = R.id.Widget_progress;
      FrameLayout WidgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (WidgetProgress == null) {
        break missingId;
      }

      id = R.id.Widget_song_info;
      TextView WidgetSongInfo = ViewBindings.findChildViewById(rootView, id);
      if (WidgetSongInfo == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LayoutWidgetSmallBinding((LinearLayout) rootView, WidgetAlbumCover,
          WidgetButtonNext, WidgetButtonPlay, WidgetButtonPrev, WidgetProgress, WidgetSongInfo);
    }
    // Example: with Widget_progress missing, the four image lookups succeed, id is left at
    // R.id.Widget_progress, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
