/*
 * Bundles the views of the playlist_list_item layout, a LinearLayout holding a check box, a cover
 * and a shortcut image, and title and subtitle texts, into one object. The inflate overloads build
 * the tree and pass it to bind, which finds each child by id before calling the private
 * constructor. If a child is missing, bind throws a NullPointerException naming that id rather
 * than returning an instance.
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

public final class PlaylistListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView cover;

  /**
   * The root LinearLayout itself, the same object that getRoot returns.
   */
  @NonNull
  public final LinearLayout layoutContainer;

  @NonNull
  public final ImageView shortcut;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Reached only from bind, after every lookup has succeeded.
   */
  private PlaylistListItemBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkbox,
      @NonNull ImageView cover, @NonNull LinearLayout layoutContainer,
      @NonNull ImageView shortcut, @NonNull TextView subtitle, @NonNull TextView title) {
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
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; the view is attached below, and only when asked.
    View root = inflater.inflate(R.layout.playlist_list_item, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks checkbox, cover, shortcut, subtitle and then title, so with both cover and title
   * missing the error names cover. rootView must be a LinearLayout, because it is cast for the
   * root and for layoutContainer.
   */
  @NonNull
  public static PlaylistListItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // Taken by a cast, because ViewBindings.findChildViewById looks only below the root and
      // cannot return it.
      LinearLayout layoutContainer = (LinearLayout) rootView;

      id = R.id.shortcut;
      ImageView shortcut = ViewBindings.findChildViewById(rootView, id);
      if (shortcut == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PlaylistListItemBinding((LinearLayout) rootView, checkbox, cover, layoutContainer,
          shortcut, subtitle, title);
    }
    // Names the first missing view in the message; for example, a missing title gives a name
    // ending in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
