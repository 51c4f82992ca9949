/*
 * Binds the tablet download row layout. Its LinearLayout root holds title, artist, album and time
 * text views, a SimpleDraweeView cover, icon and shortcut images, and a progress bar. inflate
 * builds the row from its layout resource and hands it to bind. bind resolves each child by id in
 * a fixed order and builds the binding only once all of them are found; otherwise it throws,
 * naming the first id that was missing.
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

public final class TabletDownloadItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView SongItemAlbum;

  @NonNull
  public final TextView SongItemArtist;

  @NonNull
  public final SimpleDraweeView SongItemCover;

  @NonNull
  public final ImageView SongItemIcon;

  /**
   * This refers to the same object that getRoot returns, not a separate child view.
   */
  @NonNull
  public final LinearLayout SongItemLayout;

  @NonNull
  public final ProgressBar SongItemProgress;

  @NonNull
  public final ImageView SongItemShortCut;

  @NonNull
  public final TextView SongItemTime;

  @NonNull
  public final TextView SongItemTitle;

  /**
   * Private: the only route to an instance is bind, either called directly or through inflate.
   */
  private TabletDownloadItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView SongItemAlbum, @NonNull TextView SongItemArtist,
      @NonNull SimpleDraweeView SongItemCover, @NonNull ImageView SongItemIcon,
      @NonNull LinearLayout SongItemLayout, @NonNull ProgressBar SongItemProgress,
      @NonNull ImageView SongItemShortCut, @NonNull TextView SongItemTime,
      @NonNull TextView SongItemTitle) {
    this.rootView = rootView;
    this.SongItemAlbum = SongItemAlbum;
    this.SongItemArtist = SongItemArtist;
    this.SongItemCover = SongItemCover;
    this.SongItemIcon = SongItemIcon;
    this.SongItemLayout = SongItemLayout;
    this.SongItemProgress = SongItemProgress;
    this.SongItemShortCut = SongItemShortCut;
    this.SongItemTime = SongItemTime;
    this.SongItemTitle = SongItemTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletDownloadItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletDownloadItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout params. If attachToParent is
    // true and parent is null, addView throws.
    View root = inflater.inflate(R.layout.tablet_download_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletDownloadItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run in a fixed order, and the first one that returns null breaks out with id still
    // set to its id. Only that one view is named, even if several are missing.
    missingId: {
      id = R.id.SongItemAlbum;
      TextView SongItemAlbum = ViewBindings.findChildViewById(rootView, id);
      if (SongItemAlbum == null) {
        break missingId;
      }

      id = R.id.SongItemArtist;
      TextView SongItemArtist = ViewBindings.findChildViewById(rootView, id);
      if (SongItemArtist == null) {
        break missingId;
      }

      id = R.id.SongItemCover;
      // Because the cover comes from the Fresco library, the layout must use that view type at
      // this id for the typed field to hold it.
      SimpleDraweeView SongItemCover = ViewBindings.findChildViewById(rootView, id);
      if (SongItemCover == null) {
        break missingId;
      }

      id = R.id.SongItemIcon;
      ImageView SongItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (SongItemIcon == null) {
        break missingId;
      }

      // There is no lookup here: the root itself serves as SongItemLayout, so id is not updated
      // and this step cannot fail. A root that is not a LinearLayout throws a ClassCastException
      // instead.
      LinearLayout SongItemLayout = (LinearLayout) rootView;

      // The resource id is SongItem_Progress, with an underscore, while the field is
      // SongItemProgress. Renaming the id in the layout means changing this reference as well.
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

      // The root is passed twice: once as the binding's root and once as SongItemLayout.
      return new TabletDownloadItemBinding((LinearLayout) rootView, SongItemAlbum, SongItemArtist,
          SongItemCover, SongItemIcon, SongItemLayout, SongItemProgress, SongItemShortCut,
          SongItemTime, SongItemTitle);
    }
    // Builds the message from the resource name of the last id tried, which is the one that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
