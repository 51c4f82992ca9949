/*
 * Wraps the inflated player_title_text layout, whose root is a single TextView exposed as
 * playerTitle. inflate inflates the layout and calls bind, which null-checks and casts the root;
 * no child lookup is made.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

@SuppressWarnings("ALL")
public final class PlayerTitleTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same TextView as rootView, because the whole layout consists of this one view.
   */
  @NonNull
  public final TextView playerTitle;

  private PlayerTitleTextBinding(@NonNull TextView rootView, @NonNull TextView playerTitle) {
    this.rootView = rootView;
    this.playerTitle = playerTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerTitleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only for layout params. The explicit addView
    // below needs a non-null parent.
    View root = inflater.inflate(R.layout.player_title_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerTitleTextBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so this check is the only thing that stops a null root from being
    // stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with a ClassCastException.
    TextView playerTitle = (TextView) rootView;

    return new PlayerTitleTextBinding((TextView) rootView, playerTitle);
  }
}
