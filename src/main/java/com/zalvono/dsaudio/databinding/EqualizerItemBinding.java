/*
 * Binds the equalizer_item layout, whose root is a CheckableLinearLayout holding a CheckedTextView
 * name and an ImageView. bind reuses the root as equalizerLayout and then finds the name and the
 * equalizer_shorcut image by id. It throws a NullPointerException naming the first of the two that
 * is absent.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.lib.widget.CheckableLinearLayout;

public final class EqualizerItemBinding implements ViewBinding {
  @NonNull
  private final CheckableLinearLayout rootView;

  /**
   * Same object as rootView, because bind casts the root rather than looking up a child.
   */
  @NonNull
  public final CheckableLinearLayout equalizerLayout;

  @NonNull
  public final CheckedTextView equalizerName;

  @NonNull
  public final ImageView equalizerShorcut;

  private EqualizerItemBinding(@NonNull CheckableLinearLayout rootView,
      @NonNull CheckableLinearLayout equalizerLayout, @NonNull CheckedTextView equalizerName,
      @NonNull ImageView equalizerShorcut) {
    this.rootView = rootView;
    this.equalizerLayout = equalizerLayout;
    this.equalizerName = equalizerName;
    this.equalizerShorcut = equalizerShorcut;
  }

  @Override
  @NonNull
  public CheckableLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; addView below runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.equalizer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqualizerItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      // The cast runs before either lookup, so a root that is not a CheckableLinearLayout fails
      // with ClassCastException before any id is checked.
      CheckableLinearLayout equalizerLayout = (CheckableLinearLayout) rootView;

      id = R.id.equalizer_name;
      CheckedTextView equalizerName = ViewBindings.findChildViewById(rootView, id);
      if (equalizerName == null) {
        break missingId;
      }

      // The id keeps the spelling equalizer_shorcut. Renaming only the layout id or only this
      // reference makes the lookup return null and bind throw.
      id = R.id.equalizer_shorcut;
      ImageView equalizerShorcut = ViewBindings.findChildViewById(rootView, id);
      if (equalizerShorcut == null) {
        break missingId;
      }

      // rootView and equalizerLayout are passed as the same object, both cast from the argument.
      return new EqualizerItemBinding((CheckableLinearLayout) rootView, equalizerLayout,
          equalizerName, equalizerShorcut);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
