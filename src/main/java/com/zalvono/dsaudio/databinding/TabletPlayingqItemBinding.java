/*
 * Binds the tablet playing-queue row layout. Its LinearLayout root holds a checkbox, icon,
 * shortcut and drag-handle images, and title, subtitle and time text views. inflate builds the row
 * and passes it to bind. bind resolves each child by id in a fixed order, uses the root itself as
 * SongItemLayout, and throws, naming the first missing id, if any lookup fails.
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

import com.zalvono.dsaudio.R;

public final class TabletPlayingqItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox SongItemCheckBox;

  @NonNull
  public final ImageView SongItemIcon;

  /**
   * This field is the same object as the root, taken from the root in bind rather than found among
   * its children.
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

  private TabletPlayingqItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox SongItemCheckBox, @NonNull ImageView SongItemIcon,
      @NonNull LinearLayout SongItemLayout, @NonNull ImageView SongItemShortCut,
      @NonNull TextView SongItemSubTitle, @NonNull TextView SongItemTime,
      @NonNull TextView SongItemTitle, @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.SongItemCheckBox = SongItemCheckBox;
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
  public static TabletPlayingqItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletPlayingqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout params come from the parent. A true attachToParent then adds the row with
    // addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.tablet_playingq_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletPlayingqItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // Lookups run from SongItemCheckBox through drag_handle, and the first null result breaks out
    // with id set to it. For example, a missing SongItemTime with all earlier views present leaves
    // id as R.id.SongItemTime.
    missingId: {
      id = R.id.SongItemCheckBox;
      CheckBox SongItemCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (SongItemCheckBox == null) {
        break missingId;
      }

      id = R.id.SongItemIcon;
      ImageView SongItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (SongItemIcon == null) {
        break missingId;
      }

      // No lookup and no id change: the root is reused as SongItemLayout, so this step cannot
      // trigger the exception. A root that is not a LinearLayout throws a ClassCastException.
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

      // The drag handle is looked up last, so it is named only when all six earlier lookups
      // succeeded.
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root is passed both as the binding's
      // root and as SongItemLayout.
      return new TabletPlayingqItemBinding((LinearLayout) rootView, SongItemCheckBox, SongItemIcon,
          SongItemLayout, SongItemShortCut, SongItemSubTitle, SongItemTime, SongItemTitle,
          dragHandle);
    }
    // The name comes from the id of the lookup that broke out, turned into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
