/*
 * Binds the share_link_list_item layout, a LinearLayout row, to eight typed child views: four
 * ImageViews and four TextViews. inflate turns the layout resource into views and hands the root
 * to bind. bind finds every child by ID in a fixed order and constructs the binding only when all
 * eight exist. Callers then read the public final fields instead of searching the row for each
 * view again.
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
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class ShareLinkListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ItemImage;

  @NonNull
  public final ImageView ItemMenu;

  @NonNull
  public final ImageView ItemStateImage;

  @NonNull
  public final TextView ItemStatus;

  @NonNull
  public final TextView ItemTipMaster;

  @NonNull
  public final TextView ItemTitle;

  @NonNull
  public final ImageView ItemTitleImage;

  @NonNull
  public final TextView ItemValidDate;

  /**
   * Stores references only; bind is the only caller, and it has already checked every argument for
   * null.
   */
  private ShareLinkListItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ItemImage,
      @NonNull ImageView ItemMenu, @NonNull ImageView ItemStateImage, @NonNull TextView ItemStatus,
      @NonNull TextView ItemTipMaster, @NonNull TextView ItemTitle,
      @NonNull ImageView ItemTitleImage, @NonNull TextView ItemValidDate) {
    this.rootView = rootView;
    this.ItemImage = ItemImage;
    this.ItemMenu = ItemMenu;
    this.ItemStateImage = ItemStateImage;
    this.ItemStatus = ItemStatus;
    this.ItemTipMaster = ItemTipMaster;
    this.ItemTitle = ItemTitle;
    this.ItemTitleImage = ItemTitleImage;
    this.ItemValidDate = ItemValidDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareLinkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareLinkListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when attachToParent is true, so the parent is used only to
    // build layout parameters, and the explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.share_link_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareLinkListItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view ID so a missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields, and the first null stops the rest; if both
    // ItemStatus and ItemTitle were absent, only ItemStatus would be reported.
    missingId: {
      id = R.id.ItemImage;
      ImageView ItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ItemImage == null) {
        break missingId;
      }

      id = R.id.ItemMenu;
      ImageView ItemMenu = ViewBindings.findChildViewById(rootView, id);
      if (ItemMenu == null) {
        break missingId;
      }

      id = R.id.ItemStateImage;
      ImageView ItemStateImage = ViewBindings.findChildViewById(rootView, id);
      if (ItemStateImage == null) {
        break missingId;
      }

      id = R.id.ItemStatus;
      TextView ItemStatus = ViewBindings.findChildViewById(rootView, id);
      if (ItemStatus == null) {
        break missingId;
      }

      id = R.id.ItemTipMaster;
      TextView ItemTipMaster = ViewBindings.findChildViewById(rootView, id);
      if (ItemTipMaster == null) {
        break missingId;
      }

      id = R.id.ItemTitle;
      TextView ItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (ItemTitle == null) {
        break missingId;
      }

      id = R.id.ItemTitleImage;
      ImageView ItemTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (ItemTitleImage == null) {
        break missingId;
      }

      id = R.id.ItemValidDate;
      TextView ItemValidDate = ViewBindings.findChildViewById(rootView, id);
      if (ItemValidDate == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root cast requires the layout's top
      // view to be a LinearLayout, otherwise a ClassCastException is thrown instead of the
      // NullPointerException below.
      return new ShareLinkListItemBinding((LinearLayout) rootView, ItemImage, ItemMenu,
          ItemStateImage, ItemStatus, ItemTipMaster, ItemTitle, ItemTitleImage, ItemValidDate);
    }
    // getResourceName turns the remembered integer ID into its package:type/entry form for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
