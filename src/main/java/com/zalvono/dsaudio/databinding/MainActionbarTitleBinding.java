/*
 * Binds the one TextView under R.id.parent_title inside a LinearLayout root. inflate builds
 * R.layout.main_actionbar_title and passes the root to bind. bind returns the binding, or throws
 * NullPointerException with that ID's resource name when the text view is absent.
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

public final class MainActionbarTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView parentTitle;

  /**
   * Private; bind calls it only after parentTitle has been found.
   */
  private MainActionbarTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView parentTitle) {
    this.rootView = rootView;
    this.parentTitle = parentTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActionbarTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout detached, with no parent to resolve its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActionbarTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; any attaching happens in the addView below, which requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.main_actionbar_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActionbarTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a failure always reports R.id.parent_title.
      id = R.id.parent_title;
      TextView parentTitle = ViewBindings.findChildViewById(rootView, id);
      if (parentTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MainActionbarTitleBinding((LinearLayout) rootView, parentTitle);
    }
    // Reached only when parent_title was not found; the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
