/*
 * Binds the equalizer_chooser layout, a LinearLayout containing one ListView under the id
 * single_equalizer_chooser. bind finds that list below the root and returns the binding. When the
 * list is absent, it throws a NullPointerException carrying the id's resource name.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class EqualizerChooserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView singleEqualizerChooser;

  private EqualizerChooserBinding(@NonNull LinearLayout rootView,
      @NonNull ListView singleEqualizerChooser) {
    this.rootView = rootView;
    this.singleEqualizerChooser = singleEqualizerChooser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, and then parent must be
    // non-null.
    View root = inflater.inflate(R.layout.equalizer_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqualizerChooserBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.single_equalizer_chooser;
      // findChildViewById searches the root's children and their subtrees, not the root itself, so
      // the root can never satisfy this id.
      ListView singleEqualizerChooser = ViewBindings.findChildViewById(rootView, id);
      if (singleEqualizerChooser == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type fails this cast with ClassCastException.
      return new EqualizerChooserBinding((LinearLayout) rootView, singleEqualizerChooser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
