/*
 * Binds the playlist_name_layout_over_dark layout to typed fields: a checkbox and a text field
 * inside a LinearLayout root. Callers can use inflate, which builds the view tree and passes it to
 * bind, or they can call bind on a tree they already have. Both paths end in the private
 * constructor, which only stores the views that bind found.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class PlaylistNameLayoutOverDarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox PlaylistNameLayoutCheckbox;

  @NonNull
  public final EditText PlaylistNameLayoutText;

  private PlaylistNameLayoutOverDarkBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox PlaylistNameLayoutCheckbox, @NonNull EditText PlaylistNameLayoutText) {
    this.rootView = rootView;
    this.PlaylistNameLayoutCheckbox = PlaylistNameLayoutCheckbox;
    this.PlaylistNameLayoutText = PlaylistNameLayoutText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistNameLayoutOverDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistNameLayoutOverDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach the view. The parent then only supplies layout
    // parameters, and attaching, when requested, happens through addView below.
    View root = inflater.inflate(R.layout.playlist_name_layout_over_dark, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistNameLayoutOverDarkBinding bind(@NonNull View rootView) {
    // Fails with the name of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.PlaylistNameLayout_Checkbox;
      CheckBox PlaylistNameLayoutCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (PlaylistNameLayoutCheckbox == null) {
        break missingId;
      }

      id = R.id.PlaylistNameLayout_Text;
      EditText PlaylistNameLayoutText = ViewBindings.findChildViewById(rootView, id);
      if (PlaylistNameLayoutText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout. A root of any other type fails here with a
      // ClassCastException, even when both children were found.
      return new PlaylistNameLayoutOverDarkBinding((LinearLayout) rootView,
          PlaylistNameLayoutCheckbox, PlaylistNameLayoutText);
    }
    // id still holds the ID set just before the failed lookup. For example, if the checkbox is
    // found but PlaylistNameLayout_Text is not, id is R.id.PlaylistNameLayout_Text and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
