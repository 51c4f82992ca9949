/*
 * Binds a draggable, multi-select pin list row to typed view references. inflate loads the row
 * layout and passes its root to bind, which finds the remaining views by ID and stops at the first
 * one that is missing. The row layout field is not looked up: it is the root view itself, so
 * getRoot and PinItemLayout return the same object.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class PinItemDragMultiselectFrescoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SimpleDraweeView PinItemCover;

  @NonNull
  public final LinearLayout PinItemLayout;

  @NonNull
  public final LinearLayout PinItemLayoutMask;

  @NonNull
  public final ImageView PinItemMark;

  @NonNull
  public final TextView PinItemTitle;

  @NonNull
  public final ImageView dragHandle;

  private PinItemDragMultiselectFrescoBinding(@NonNull LinearLayout rootView,
      @NonNull SimpleDraweeView PinItemCover, @NonNull LinearLayout PinItemLayout,
      @NonNull LinearLayout PinItemLayoutMask, @NonNull ImageView PinItemMark,
      @NonNull TextView PinItemTitle, @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.PinItemCover = PinItemCover;
    this.PinItemLayout = PinItemLayout;
    this.PinItemLayoutMask = PinItemLayoutMask;
    this.PinItemMark = PinItemMark;
    this.PinItemTitle = PinItemTitle;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinItemDragMultiselectFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinItemDragMultiselectFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the row's root while the parent still supplies
    // layout parameters. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.pin_item_drag_multiselect_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinItemDragMultiselectFrescoBinding bind(@NonNull View rootView) {
    // Holds the ID being checked, so a break leaves the first missing view's ID for the exception
    // below.
    int id;
    missingId: {
      id = R.id.PinItemCover;
      SimpleDraweeView PinItemCover = rootView.findViewById(R.id.PinItemCover);
      if (PinItemCover == null) {
        break missingId;
      }

      // No lookup and no null check here: the root is reused as the row layout, and this cast
      // throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout PinItemLayout = (LinearLayout) rootView;

      id = R.id.PinItemLayoutMask;
      LinearLayout PinItemLayoutMask = rootView.findViewById(R.id.PinItemLayoutMask);
      if (PinItemLayoutMask == null) {
        break missingId;
      }

      id = R.id.PinItemMark;
      ImageView PinItemMark = rootView.findViewById(R.id.PinItemMark);
      if (PinItemMark == null) {
        break missingId;
      }

      id = R.id.PinItemTitle;
      TextView PinItemTitle = rootView.findViewById(R.id.PinItemTitle);
      if (PinItemTitle == null) {
        break missingId;
      }

      id = R.id.drag_handle;
      ImageView dragHandle = rootView.findViewById(R.id.drag_handle);
      if (dragHandle == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as PinItemLayout, so both fields point
      // to the same view.
      return new PinItemDragMultiselectFrescoBinding((LinearLayout) rootView, PinItemCover,
          PinItemLayout, PinItemLayoutMask, PinItemMark, PinItemTitle, dragHandle);
    }
    // The numeric ID is turned into its resource name for the message. A missing view ends in a
    // thrown NullPointerException, never a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
