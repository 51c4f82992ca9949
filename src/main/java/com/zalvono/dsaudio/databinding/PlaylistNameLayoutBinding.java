/*
 * Bundles the two views of the playlist_name_layout layout, a CheckBox and an EditText under a
 * LinearLayout root, into one object. The inflate overloads build the tree and pass it to bind,
 * which finds both children by id and constructs the binding. If either child is missing, bind
 * throws a NullPointerException naming it.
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

public final class PlaylistNameLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox PlaylistNameLayoutCheckbox;

  @NonNull
  public final EditText PlaylistNameLayoutText;

  /**
   * Only bind calls this, after both views have been found.
   */
  private PlaylistNameLayoutBinding(@NonNull LinearLayout rootView,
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
  public static PlaylistNameLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaylistNameLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only; adding the view happens below, and only when asked,
    // in which case the parent must not be null.
    View root = inflater.inflate(R.layout.playlist_name_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The check box is looked up first, so when both views are missing the error names
   * PlaylistNameLayout_Checkbox. rootView must be a LinearLayout for the cast in the return.
   */
  @NonNull
  public static PlaylistNameLayoutBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block to the error below, with its id kept in "id".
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

      return new PlaylistNameLayoutBinding((LinearLayout) rootView, PlaylistNameLayoutCheckbox,
          PlaylistNameLayoutText);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
