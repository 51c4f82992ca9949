/*
 * Binds the container_list_item_fresco layout, whose ConstraintLayout root contains a checkbox, a
 * cover SimpleDraweeView, a shortcut icon and title and subtitle text views. inflate creates the
 * layout, attaches it to a parent only when asked, and passes the root to bind, which looks up
 * five ids in order and throws NullPointerException naming the first missing one; the root itself
 * is also exposed as layoutContainer.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerListItemFrescoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final SimpleDraweeView cover;

  /**
   * Refers to the same view object as rootView, so getRoot and this field are interchangeable.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final ImageView shortcut;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ContainerListItemFrescoBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull SimpleDraweeView cover,
      @NonNull ConstraintLayout layoutContainer, @NonNull ImageView shortcut,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.cover = cover;
    this.layoutContainer = layoutContainer;
    this.shortcut = shortcut;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerListItemFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the row is inflated on its own and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerListItemFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root itself; addView afterwards needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.container_list_item_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerListItemFrescoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup, leaves id unchanged and can never
      // be the view reported missing.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      id = R.id.shortcut;
      ImageView shortcut = rootView.findViewById(id);
      if (shortcut == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, the same cast already used for layoutContainer
      // above.
      return new ContainerListItemFrescoBinding((ConstraintLayout) rootView, checkbox, cover,
          layoutContainer, shortcut, subtitle, title);
    }
    // id names the failed lookup, one of checkbox, cover, shortcut, subtitle or title; for example
    // a missing checkbox yields a name ending in id/checkbox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
