/*
 * Binds the container_grid_item_fresco layout, whose CardView root contains a ConstraintLayout, a
 * Guideline, a cover SimpleDraweeView, pin and shortcut icons, and title and subtitle text views.
 * inflate creates the layout, attaches it to a parent only when asked, and hands the root to bind,
 * which looks up each of the seven ids in order and returns the binding or throws
 * NullPointerException naming the first missing one.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

public final class ContainerGridItemFrescoBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final SimpleDraweeView cover;

  /**
   * The Guideline is looked up and required like any other view, so removing it from the layout
   * makes bind fail.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final ImageView shortcut;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  private ContainerGridItemFrescoBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull SimpleDraweeView cover,
      @NonNull Guideline guideline, @NonNull ImageView pinIcon, @NonNull ImageView shortcut,
      @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.cover = cover;
    this.guideline = guideline;
    this.pinIcon = pinIcon;
    this.shortcut = shortcut;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ContainerGridItemFrescoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and false: the card is inflated on its own and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerGridItemFrescoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached so it can be passed to bind directly; addView is then called
    // only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.container_grid_item_fresco, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerGridItemFrescoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are missing the error names the earliest
      // one, here constraintLayout before cover.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.cover;
      SimpleDraweeView cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.pin_icon;
      ImageView pinIcon = rootView.findViewById(id);
      if (pinIcon == null) {
        break missingId;
      }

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

      // The CardView cast relies on the layout's root being a CardView; another root type throws
      // ClassCastException.
      return new ContainerGridItemFrescoBinding((CardView) rootView, constraintLayout, cover,
          guideline, pinIcon, shortcut, subtitle, title);
    }
    // id was set just before the failed lookup, so the message names it, for example ending in
    // id/pin_icon when the pin icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
