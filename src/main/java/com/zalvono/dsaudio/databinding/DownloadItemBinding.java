/*
 * Holds typed references to the views of the download_item layout: a cover image, a progress bar,
 * a shortcut icon and three text views under a LinearLayout root. Both inflate overloads create
 * the layout and pass it to bind. bind looks up each child by id in a fixed order. It either
 * builds the binding or throws, naming the first id it could not find. Callers read the public
 * fields after inflate or bind returns, and use getRoot for the view that goes into a parent.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class DownloadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView SongItemCover;

  /**
   * Same object as rootView, because bind casts the root itself instead of searching for a child,
   * so this reference can never fail its lookup.
   */
  @NonNull
  public final LinearLayout SongItemLayout;

  /**
   * Bound from the id SongItem_Progress, whose underscore does not appear in the field name.
   */
  @NonNull
  public final ProgressBar SongItemProgress;

  @NonNull
  public final ImageView SongItemShortCut;

  @NonNull
  public final TextView SongItemSubTitle;

  @NonNull
  public final TextView SongItemTime;

  @NonNull
  public final TextView SongItemTitle;

  private DownloadItemBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView SongItemCover, @NonNull LinearLayout SongItemLayout,
      @NonNull ProgressBar SongItemProgress, @NonNull ImageView SongItemShortCut,
      @NonNull TextView SongItemSubTitle, @NonNull TextView SongItemTime,
      @NonNull TextView SongItemTitle) {
    this.rootView = rootView;
    this.SongItemCover = SongItemCover;
    this.SongItemLayout = SongItemLayout;
    this.SongItemProgress = SongItemProgress;
    this.SongItemShortCut = SongItemShortCut;
    this.SongItemSubTitle = SongItemSubTitle;
    this.SongItemTime = SongItemTime;
    this.SongItemTitle = SongItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting parent supply
    // layout params; attachment happens below only when requested.
    View root = inflater.inflate(R.layout.download_item, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id naming
    // the missing view. For example, a row without SongItemShortCut exits after the third lookup
    // with id set to R.id.SongItemShortCut.
    missingId: {
      id = R.id.SongItemCover;
      SimpleDraweeView SongItemCover = ViewBindings.findChildViewById(rootView, id);
      if (SongItemCover == null) {
        break missingId;
      }

      // The root itself serves as SongItemLayout. A root that is not a LinearLayout throws
      // ClassCastException here rather than the missing-view error.
      LinearLayout SongItemLayout = (LinearLayout) rootView;

      id = R.id.SongItem_Progress;
      ProgressBar SongItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (SongItemProgress == null) {
        break missingId;
      }

      id = R.id.SongItemShortCut;
      ImageView SongItemShortCut = ViewBindings.findChildViewById(rootView, id);
      if (SongItemShortCut == null) {
        break missingId;
      }

      id = R.id.SongItemSubTitle;
      TextView SongItemSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (SongItemSubTitle == null) {
        break missingId;
      }

      id = R.id.SongItemTime;
      TextView SongItemTime = ViewBindings.findChildViewById(rootView, id);
      if (SongItemTime == null) {
        break missingId;
      }

      id = R.id.SongItemTitle;
      TextView SongItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (SongItemTitle == null) {
        break missingId;
      }

      return new DownloadItemBinding((LinearLayout) rootView, SongItemCover, SongItemLayout,
          SongItemProgress, SongItemShortCut, SongItemSubTitle, SongItemTime, SongItemTitle);
    }
    // getResourceName turns the numeric id into its package-qualified name for the message, such
    // as a name ending in id/SongItemTime.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
