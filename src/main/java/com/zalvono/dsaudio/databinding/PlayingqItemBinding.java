/*
 * Bundles the views of the playingq_item layout, a LinearLayout holding a check box, an icon, a
 * shortcut image, title and subtitle texts and a drag handle image, into one object. The inflate
 * overloads build that tree and pass its root to bind, which finds each child by id and builds the
 * instance. If any child is missing, bind throws a NullPointerException naming it instead of
 * returning.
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

public final class PlayingqItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox SongItemCheckBox;

  @NonNull
  public final ImageView SongItemIcon;

  /**
   * Holds the root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout SongItemLayout;

  @NonNull
  public final ImageView SongItemShortCut;

  @NonNull
  public final TextView SongItemSubTitle;

  @NonNull
  public final TextView SongItemTitle;

  @NonNull
  public final ImageView dragHandle;

  /**
   * Only bind calls this, and only once every view reference has been found.
   */
  private PlayingqItemBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox SongItemCheckBox, @NonNull ImageView SongItemIcon,
      @NonNull LinearLayout SongItemLayout, @NonNull ImageView SongItemShortCut,
      @NonNull TextView SongItemSubTitle, @NonNull TextView SongItemTitle,
      @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.SongItemCheckBox = SongItemCheckBox;
    this.SongItemIcon = SongItemIcon;
    this.SongItemLayout = SongItemLayout;
    this.SongItemShortCut = SongItemShortCut;
    this.SongItemSubTitle = SongItemSubTitle;
    this.SongItemTitle = SongItemTitle;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayingqItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and with no parent, so the caller decides where the row goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayingqItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout parameters here; adding the view is left to the
    // check that follows.
    View root = inflater.inflate(R.layout.playingq_item, parent, false);
    // A true flag with a null parent fails at addView, so the parent is required whenever
    // attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids in the order written, ending with drag_handle, so a missing drag handle is
   * reported only when every other child has been found. rootView must be a LinearLayout, because
   * it is cast for both the root and the layout field.
   */
  @NonNull
  public static PlayingqItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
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

      // Taken by a cast, because ViewBindings.findChildViewById searches only the root's
      // descendants and never returns the root.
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

      return new PlayingqItemBinding((LinearLayout) rootView, SongItemCheckBox, SongItemIcon,
          SongItemLayout, SongItemShortCut, SongItemSubTitle, SongItemTitle, dragHandle);
    }
    // Converts the failing id into its resource name for the message; for example, a missing title
    // gives a name ending in ":id/SongItemTitle".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
