/*
 * Holds typed references to the views of the tablet_song_item_fresco layout, whose root is a
 * LinearLayout. The inflate overloads build the view tree and pass its root to bind. bind looks up
 * nine child views by id and also uses the root itself as SongItemLayout. It constructs the
 * binding only when every lookup succeeds; otherwise it throws a NullPointerException naming the
 * first id it could not find. All fields are final and set once in the private constructor, so a
 * binding always refers to one fixed view tree.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class TabletSongItemFrescoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView SongItemAlbum;

  @NonNull
  public final TextView SongItemArtist;

  @NonNull
  public final CheckBox SongItemCheckBox;

  @NonNull
  public final SimpleDraweeView SongItemCover;

  @NonNull
  public final ImageView SongItemIcon;

  @NonNull
  public final LinearLayout SongItemLayout;

  @NonNull
  public final ImageView SongItemShortCut;

  @NonNull
  public final TextView SongItemTime;

  @NonNull
  public final TextView SongItemTitle;

  @NonNull
  public final ImageView dragHandle;

  private TabletSongItemFrescoBinding(@NonNull LinearLayout rootView, @NonNull TextView SongItemAlbum,
      @NonNull TextView SongItemArtist, @NonNull CheckBox SongItemCheckBox,
      @NonNull SimpleDraweeView SongItemCover, @NonNull ImageView SongItemIcon,
      @NonNull LinearLayout SongItemLayout, @NonNull ImageView SongItemShortCut,
      @NonNull TextView SongItemTime, @NonNull TextView SongItemTitle,
      @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.SongItemAlbum = SongItemAlbum;
    this.SongItemArtist = SongItemArtist;
    this.SongItemCheckBox = SongItemCheckBox;
    this.SongItemCover = SongItemCover;
    this.SongItemIcon = SongItemIcon;
    this.SongItemLayout = SongItemLayout;
    this.SongItemShortCut = SongItemShortCut;
    this.SongItemTime = SongItemTime;
    this.SongItemTitle = SongItemTitle;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletSongItemFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is not attached anywhere and gets no
    // LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletSongItemFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false and attaching is done by hand below. This lets the inflater
    // still use parent to build the root's LayoutParams, while the returned View stays the layout
    // root rather than parent.
    View root = inflater.inflate(R.layout.tablet_song_item_fresco, parent, false);
    // When attachToParent is true, parent must not be null, or the addView call fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletSongItemFrescoBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so when a lookup breaks out of the block, id still holds the id
    // that was not found and the code after the block can name it.
    int id;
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

      id = R.id.SongItemCheckBox;
      CheckBox SongItemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (SongItemCheckBox == null) {
        break missingId;
      }

      id = R.id.SongItemCover;
      SimpleDraweeView SongItemCover = ViewBindings.findChildViewById(rootView, id);
      if (SongItemCover == null) {
        break missingId;
      }

      id = R.id.SongItemIcon;
      ImageView SongItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (SongItemIcon == null) {
        break missingId;
      }

      // The root serves as SongItemLayout directly, with no lookup and no null check. A root that
      // is not a LinearLayout fails here with a ClassCastException rather than the missing-id
      // exception.
      LinearLayout SongItemLayout = (LinearLayout) rootView;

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

      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // Reached only when all nine child lookups returned non-null views.
      return new TabletSongItemFrescoBinding((LinearLayout) rootView, SongItemAlbum, SongItemArtist,
          SongItemCheckBox, SongItemCover, SongItemIcon, SongItemLayout, SongItemShortCut,
          SongItemTime, SongItemTitle, dragHandle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, if SongItemTime is the first absent view, the first five child lookups pass and id
    // still equals R.id.SongItemTime here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
