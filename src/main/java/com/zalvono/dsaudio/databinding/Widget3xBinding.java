/*
 * Holds typed references to the eleven child views of the widget_3x layout, whose root is a
 * LinearLayout. The children are album, artist and title texts; cover, previous, play, next,
 * repeat and shuffle images; and the ProgressBars widget_progress and dummy_for_symmetry. inflate
 * builds the tree and passes its root to bind, which looks up every child in a fixed order. bind
 * constructs the binding only if none is missing. Otherwise it throws a NullPointerException whose
 * message names the first absent id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class Widget3xBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Required by bind just like the visible controls, so a widget_3x layout without
   * dummy_for_symmetry cannot be bound at all.
   */
  @NonNull
  public final ProgressBar dummyForSymmetry;

  @NonNull
  public final TextView widgetAlbumText;

  @NonNull
  public final TextView widgetArtist;

  @NonNull
  public final ImageView widgetCover;

  @NonNull
  public final ImageView widgetNext;

  @NonNull
  public final ImageView widgetPlay;

  @NonNull
  public final ImageView widgetPrev;

  @NonNull
  public final ProgressBar widgetProgress;

  @NonNull
  public final ImageView widgetRepeat;

  @NonNull
  public final ImageView widgetShuffle;

  @NonNull
  public final TextView widgetTitle;

  private Widget3xBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar dummyForSymmetry,
      @NonNull TextView widgetAlbumText, @NonNull TextView widgetArtist,
      @NonNull ImageView widgetCover, @NonNull ImageView widgetNext, @NonNull ImageView widgetPlay,
      @NonNull ImageView widgetPrev, @NonNull ProgressBar widgetProgress,
      @NonNull ImageView widgetRepeat, @NonNull ImageView widgetShuffle,
      @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.dummyForSymmetry = dummyForSymmetry;
    this.widgetAlbumText = widgetAlbumText;
    this.widgetArtist = widgetArtist;
    this.widgetCover = widgetCover;
    this.widgetNext = widgetNext;
    this.widgetPlay = widgetPlay;
    this.widgetPrev = widgetPrev;
    this.widgetProgress = widgetProgress;
    this.widgetRepeat = widgetRepeat;
    this.widgetShuffle = widgetShuffle;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget3xBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget3xBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned View the layout root, which
    // bind casts to LinearLayout. With attachToParent true and a null parent, addView throws.
    View root = inflater.inflate(R.layout.widget_3x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget3xBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, after a break, it identifies the child that was absent.
    int id;
    missingId: {
      id = R.id.dummy_for_symmetry;
      ProgressBar dummyForSymmetry = ViewBindings.findChildViewById(rootView, id);
      if (dummyForSymmetry == null) {
        break missingId;
      }

      id = R.id.widget_album_text;
      TextView widgetAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (widgetAlbumText == null) {
        break missingId;
      }

      id = R.id.widget_artist;
      TextView widgetArtist = ViewBindings.findChildViewById(rootView, id);
      if (widgetArtist == null) {
        break missingId;
      }

      id = R.id.widget_cover;
      ImageView widgetCover = ViewBindings.findChildViewById(rootView, id);
      if (widgetCover == null) {
        break missingId;
      }

      id = R.id.widget_next;
      ImageView widgetNext = ViewBindings.findChildViewById(rootView, id);
      if (widgetNext == null) {
        break missingId;
      }

      id = R.id.widget_play;
      ImageView widgetPlay = ViewBindings.findChildViewById(rootView, id);
      if (widgetPlay == null) {
        break missingId;
      }

      id = R.id.widget_prev;
      ImageView widgetPrev = ViewBindings.findChildViewById(rootView, id);
      if (widgetPrev == null) {
        break missingId;
      }

      // The lookup is typed. If widget_progress exists but is not a ProgressBar, the assignment
      // throws a ClassCastException instead of the missing-id exception.
      id = R.id.widget_progress;
      ProgressBar widgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (widgetProgress == null) {
        break missingId;
      }

      id = R.id.widget_repeat;
      ImageView widgetRepeat = ViewBindings.findChildViewById(rootView, id);
      if (widgetRepeat == null) {
        break missingId;
      }

      id = R.id.widget_shuffle;
      ImageView widgetShuffle = ViewBindings.findChildViewById(rootView, id);
      if (widgetShuffle == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the LinearLayout cast of the root is the
      // last check.
      return new Widget3xBinding((LinearLayout) rootView, dummyForSymmetry, widgetAlbumText,
          widgetArtist, widgetCover, widgetNext, widgetPlay, widgetPrev, widgetProgress, widgetRepeat,
          widgetShuffle, widgetTitle);
    }
    // getResourceName gives the id's package:type/name. If widget_shuffle is missing, for
    // instance, the first nine lookups pass and id is R.id.widget_shuffle here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
