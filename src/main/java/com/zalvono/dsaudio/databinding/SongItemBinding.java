/*
 * Holds typed references to the child views of an inflated song_item row, so callers can fill and
 * toggle them without repeated lookups. The inflate overloads inflate the layout and pass its root
 * to bind. Bind searches for each required child in a fixed order, stops at the first one that is
 * absent and reports its resource name. Otherwise it builds the binding with every field non-null.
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

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.MyImageView;

public final class SongItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox SongItemCheckBox;

  @NonNull
  public final MyImageView SongItemCover;

  @NonNull
  public final ImageView SongItemIcon;

  /**
   * SongItemLayout is not a separate child: bind sets it to the root view, so it and getRoot
   * return the same LinearLayout.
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

  private SongItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox SongItemCheckBox,
      @NonNull MyImageView SongItemCover, @NonNull ImageView SongItemIcon,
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
  public static SongItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SongItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the row's own root rather than the parent, which is the
    // view bind needs to search. The parent is still passed so its layout params apply to the row.
    View root = inflater.inflate(R.layout.song_item, parent, false);
    // With attachToParent true, the parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SongItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out of this block, leaving id set to that view's
    // id. For example, if the check box, cover and icon resolve but the shortcut does not, id is
    // R.id.SongItemShortCut and the exception names that resource.
    missingId: {
      id = R.id.SongItemCheckBox;
      CheckBox SongItemCheckBox = rootView.findViewById(id);
      if (SongItemCheckBox == null) {
        break missingId;
      }

      id = R.id.SongItemCover;
      MyImageView SongItemCover = rootView.findViewById(id);
      if (SongItemCover == null) {
        break missingId;
      }

      id = R.id.SongItemIcon;
      ImageView SongItemIcon = rootView.findViewById(id);
      if (SongItemIcon == null) {
        break missingId;
      }

      // No lookup is made here, so id is not updated and no break can happen at this step. The
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout SongItemLayout = (LinearLayout) rootView;

      id = R.id.SongItemShortCut;
      ImageView SongItemShortCut = rootView.findViewById(id);
      if (SongItemShortCut == null) {
        break missingId;
      }

      id = R.id.SongItemSubTitle;
      TextView SongItemSubTitle = rootView.findViewById(id);
      if (SongItemSubTitle == null) {
        break missingId;
      }

      id = R.id.SongItemTime;
      TextView SongItemTime = rootView.findViewById(id);
      if (SongItemTime == null) {
        break missingId;
      }

      id = R.id.SongItemTitle;
      TextView SongItemTitle = rootView.findViewById(id);
      if (SongItemTitle == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = rootView.findViewById(id);
      if (dragHandle == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeed, so every view passed to the
      // constructor is non-null.
      return new SongItemBinding((LinearLayout) rootView, SongItemCheckBox, SongItemCover,
          SongItemIcon, SongItemLayout, SongItemShortCut, SongItemSubTitle, SongItemTime,
          SongItemTitle, dragHandle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
