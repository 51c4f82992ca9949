/*
 * Binds an item layout rooted in a ConstraintLayout. It exposes the cover image, its container
 * frame, a mark image, a title text and a drag handle, plus the root again as PinItemLayout. bind
 * resolves the five child ids in a fixed order and throws with the first missing one's resource
 * name, so every field of a returned binding is non-null.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

/**
 * The view binding for a draggable pin item layout with multi-select capabilities.
 * Contains UI elements for displaying pin items with covers, titles, and selection marks.
 */
public final class PinItemDragMultiselectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView PinItemCover;

  @NonNull
  public final FrameLayout PinItemCoverContainer;

  @NonNull
  public final ConstraintLayout PinItemLayout;

  @NonNull
  public final ImageView PinItemMark;

  @NonNull
  public final TextView PinItemTitle;

  @NonNull
  public final ImageView dragHandle;

  private PinItemDragMultiselectBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView PinItemCover, @NonNull FrameLayout PinItemCoverContainer,
      @NonNull ConstraintLayout PinItemLayout, @NonNull ImageView PinItemMark,
      @NonNull TextView PinItemTitle, @NonNull ImageView dragHandle) {
    this.rootView = rootView;
    this.PinItemCover = PinItemCover;
    this.PinItemCoverContainer = PinItemCoverContainer;
    this.PinItemLayout = PinItemLayout;
    this.PinItemMark = PinItemMark;
    this.PinItemTitle = PinItemTitle;
    this.dragHandle = dragHandle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinItemDragMultiselectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinItemDragMultiselectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to parent;
    // the addView below requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pin_item_drag_multiselect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinItemDragMultiselectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.PinItemCover;
      SimpleDraweeView PinItemCover = ViewBindings.findChildViewById(rootView, id);
      if (PinItemCover == null) {
        break missingId;
      }

      id = R.id.PinItemCoverContainer;
      FrameLayout PinItemCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (PinItemCoverContainer == null) {
        break missingId;
      }

      // PinItemLayout is the root cast again, so it is the same object that getRoot returns, and
      // no id is searched for it.
      ConstraintLayout PinItemLayout = (ConstraintLayout) rootView;

      id = R.id.PinItemMark;
      ImageView PinItemMark = ViewBindings.findChildViewById(rootView, id);
      if (PinItemMark == null) {
        break missingId;
      }

      id = R.id.PinItemTitle;
      TextView PinItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (PinItemTitle == null) {
        break missingId;
      }

      // The drag handle is the last lookup; a layout missing only this view still fails, with a
      // message naming drag_handle, rather than binding partly.
      id = R.id.drag_handle;
      ImageView dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      return new PinItemDragMultiselectBinding((ConstraintLayout) rootView, PinItemCover,
          PinItemCoverContainer, PinItemLayout, PinItemMark, PinItemTitle, dragHandle);
    }
    // id still holds the lookup that failed because each step assigns id before searching; for
    // example, a missing PinItemMark found after the cover and container reports PinItemMark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
