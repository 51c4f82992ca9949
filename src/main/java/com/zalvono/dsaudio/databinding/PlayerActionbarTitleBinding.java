/*
 * Binds a title layout rooted in a LinearLayout and exposes its parentTitle TextView. bind
 * searches for that single id and, if it is absent, throws a NullPointerException naming the
 * resource. Otherwise it casts the root, so a root that is not a LinearLayout throws
 * ClassCastException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the player action bar title layout.
 * Contains a text view for displaying the parent title.
 */
public final class PlayerActionbarTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parentTitle;

  private PlayerActionbarTitleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView parentTitle) {
    this.rootView = rootView;
    this.parentTitle = parentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerActionbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is supplied so the root gets matching layout params, while attaching is left to
    // addView; a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.player_actionbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerActionbarTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Even with only one lookup, a missing parent_title breaks out of this block to the shared
    // error path below.
    missingId: {
      id = R.id.parent_title;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      return new PlayerActionbarTitleBinding((LinearLayout) rootView, parentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
