/*
 * Binds the big widget layout's views to typed fields: the album cover, five button images, five
 * text views and three progress bars. Callers then need no lookups of their own. Either inflate
 * overload builds R.layout.layout_widget_big and passes its root to bind. bind looks up every
 * required child by ID and builds the instance only when all of them are found. A missing child
 * stops the search and throws NullPointerException naming that ID, so a built binding never holds
 * a null view.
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

public final class LayoutWidgetBigBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind fills it by casting the view it receives to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView BigWidgetAlbumCover;

  @NonNull
  public final ImageView BigWidgetButtonNext;

  @NonNull
  public final ImageView BigWidgetButtonPlay;

  @NonNull
  public final ImageView BigWidgetButtonPrev;

  @NonNull
  public final ImageView BigWidgetButtonRepeat;

  @NonNull
  public final ImageView BigWidgetButtonShuffle;

  @NonNull
  public final TextView BigWidgetDuration;

  @NonNull
  public final TextView BigWidgetPlayingTime;

  /**
   * Bound from R.id.BigWidget_progress, which is a different ID from the
   * R.id.BigWidget_ProgressBar behind BigWidgetProgressBar, though the two names differ only in
   * case.
   */
  @NonNull
  public final ProgressBar BigWidgetProgress;

  @NonNull
  public final ProgressBar BigWidgetProgressBar;

  @NonNull
  public final TextView BigWidgetTextAlbum;

  @NonNull
  public final TextView BigWidgetTextArtist;

  @NonNull
  public final TextView BigWidgetTextTitle;

  @NonNull
  public final ProgressBar dummyForSymmetry;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the views are
   * stored without further checks.
   */
  private LayoutWidgetBigBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView BigWidgetAlbumCover, @NonNull ImageView BigWidgetButtonNext,
      @NonNull ImageView BigWidgetButtonPlay, @NonNull ImageView BigWidgetButtonPrev,
      @NonNull ImageView BigWidgetButtonRepeat, @NonNull ImageView BigWidgetButtonShuffle,
      @NonNull TextView BigWidgetDuration, @NonNull TextView BigWidgetPlayingTime,
      @NonNull ProgressBar BigWidgetProgress, @NonNull ProgressBar BigWidgetProgressBar,
      @NonNull TextView BigWidgetTextAlbum, @NonNull TextView BigWidgetTextArtist,
      @NonNull TextView BigWidgetTextTitle, @NonNull ProgressBar dummyForSymmetry) {
    this.rootView = rootView;
    this.BigWidgetAlbumCover = BigWidgetAlbumCover;
    this.BigWidgetButtonNext = BigWidgetButtonNext;
    this.BigWidgetButtonPlay = BigWidgetButtonPlay;
    this.BigWidgetButtonPrev = BigWidgetButtonPrev;
    this.BigWidgetButtonRepeat = BigWidgetButtonRepeat;
    this.BigWidgetButtonShuffle = BigWidgetButtonShuffle;
    this.BigWidgetDuration = BigWidgetDuration;
    this.BigWidgetPlayingTime = BigWidgetPlayingTime;
    this.BigWidgetProgress = BigWidgetProgress;
    this.BigWidgetProgressBar = BigWidgetProgressBar;
    this.BigWidgetTextAlbum = BigWidgetTextAlbum;
    this.BigWidgetTextArtist = BigWidgetTextArtist;
    this.BigWidgetTextTitle = BigWidgetTextTitle;
    this.dummyForSymmetry = dummyForSymmetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object bind received, typed as LinearLayout.
    return rootView;
  }

  @NonNull
  public static LayoutWidgetBigBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container against which to resolve the root's layout
    // parameters, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent is passed only so the root gets layout parameters that
    // fit it, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.layout_widget_big, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetBigBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it still names the view that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block; the return at its end is reached only
    // when all fourteen lookups found their view.
    missingId: {
      id = R.id.BigWidget_album_cover;
      // findChildViewById searches beneath rootView and returns null rather than throwing when no
      // view carries this ID.
      ImageView BigWidgetAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetAlbumCover == null) {
        break missingId;
      }

      id = R.id.BigWidget_ButtonNext;
      ImageView BigWidgetButtonNext = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetButtonNext == null) {
        break missingId;
      }

      id = R.id.BigWidget_ButtonPlay;
      ImageView BigWidgetButtonPlay = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetButtonPlay == null) {
        break missingId;
      }

      id = R.id.BigWidget_ButtonPrev;
      ImageView BigWidgetButtonPrev = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetButtonPrev == null) {
        break missingId;
      }

      id = R.id.BigWidget_ButtonRepeat;
      ImageView BigWidgetButtonRepeat = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetButtonRepeat == null) {
        break missingId;
      }

      id = R.id.BigWidget_ButtonShuffle;
      ImageView BigWidgetButtonShuffle = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetButtonShuffle == null) {
        break missingId;
      }

      id = R.id.BigWidget_Duration;
      TextView BigWidgetDuration = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetDuration == null) {
        break missingId;
      }

      id = R.id.BigWidget_PlayingTime;
      TextView BigWidgetPlayingTime = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetPlayingTime == null) {
        break missingId;
      }

      id = R.id.BigWidget_progress;
      ProgressBar BigWidgetProgress = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetProgress == null) {
        break missingId;
      }

      id = R.id.BigWidget_ProgressBar;
      ProgressBar BigWidgetProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetProgressBar == null) {
        break missingId;
      }

      id = R.id.BigWidget_TextAlbum;
      TextView BigWidgetTextAlbum = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetTextAlbum == null) {
        break missingId;
      }

      id = R.id.BigWidget_TextArtist;
      TextView BigWidgetTextArtist = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetTextArtist == null) {
        break missingId;
      }

      id = R.id.BigWidget_TextTitle;
      TextView BigWidgetTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (BigWidgetTextTitle == null) {
        break missingId;
      }

      id = R.id.dummy_for_symmetry;
      ProgressBar dummyForSymmetry = ViewBindings.findChildViewById(rootView, id);
      if (dummyForSymmetry == null) {
        break missingId;
      }

      // Casts rootView to LinearLayout, so a root of another type throws ClassCastException here,
      // after all lookups have passed.
      return new LayoutWidgetBigBinding((LinearLayout) rootView, BigWidgetAlbumCover,
          BigWidgetButtonNext, BigWidgetButtonPlay, BigWidgetButtonPrev, BigWidgetButtonRepeat,
          BigWidgetButtonShuffle, BigWidgetDuration, BigWidgetPlayingTime, BigWidgetProgress,
          BigWidgetProgressBar, BigWidgetTextAlbum, BigWidgetTextArtist, BigWidgetTextTitle,
          dummyForSymmetry);
    }
    // Example: if R.id.BigWidget_ButtonPlay is absent, the search stops after the cover and Next
    // button are found. id still holds the Play ID, and the message ends with that ID's full
    // resource name; the views found so far are dropped.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers that guard against a missing view must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
