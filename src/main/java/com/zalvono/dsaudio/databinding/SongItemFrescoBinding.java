/*
 * Holds typed references to the views of one song_item_fresco row: a SimpleDraweeView for the
 * cover, a CheckBox, several ImageViews and TextViews, and a drag handle. Both inflate methods
 * create the row and pass it to bind, which resolves the children by ID and returns a binding only
 * when every required view is present; otherwise it throws with the resource name of the first
 * missing ID. The root LinearLayout is exposed twice, privately as rootView for getRoot and
 * publicly as SongItemLayout.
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

public final class SongItemFrescoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox SongItemCheckBox;

  @NonNull
  public final SimpleDraweeView SongItemCover;

  @NonNull
  public final ImageView SongItemIcon;

  /**
   * Same object as the root returned by getRoot, not a separate child found by ID.
   */
  @NonNull
  public final LinearLayout SongItemLayout;

  @NonNull
  public final ImageView SongItemShortCut;

  @NonNull
  public final TextView SongItemSubTitle;

  @NonNull
  public final TextView SongItemTime;

  @NonNull
  public final TextView SongItemTitle;

  @NonNull
  public final ImageView dragHandle;

  private SongItemFrescoBinding(@NonNull LinearLayout rootView, @NonNull CheckBox SongItemCheckBox,
      @NonNull SimpleDraweeView SongItemCover, @NonNull ImageView SongItemIcon,
      @NonNull LinearLayout SongItemLayout, @NonNull ImageView SongItemShortCut,
      @NonNull TextView SongItemSubTitle, @NonNull TextView SongItemTime,
      @NonNull TextView SongItemTitle, @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.SongItemCheckBox = SongItemCheckBox;
    this.SongItemCover = SongItemCover;
    this.SongItemIcon = SongItemIcon;
    this.SongItemLayout = SongItemLayout;
    this.SongItemShortCut = SongItemShortCut;
    this.SongItemSubTitle = SongItemSubTitle;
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
  public static SongItemFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongItemFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching is left to the check
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.song_item_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongItemFrescoBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // id is updated before each lookup so that after a break it still holds the ID that failed;
    // for example, a missing drag_handle leaves id at R.id.drag_handle.
    missingId: {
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

      // SongItemLayout is the root itself, so it has no lookup or null check and id keeps the
      // previous value here; a root that is not a LinearLayout fails with ClassCastException.
      LinearLayout SongItemLayout = (LinearLayout) rootView;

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

      // The field name dragHandle differs from the resource entry drag_handle, so an error message
      // would show drag_handle.
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      return new SongItemFrescoBinding((LinearLayout) rootView, SongItemCheckBox, SongItemCover,
          SongItemIcon, SongItemLayout, SongItemShortCut, SongItemSubTitle, SongItemTime,
          SongItemTitle, dragHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
