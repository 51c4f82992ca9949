/*
 * Binds the pin-edit layout: a LinearLayout root holding a description TextView, a name EditText
 * and a bottom bar that SelectModeBottomBinding wraps. inflate loads the layout and hands it to
 * bind. bind looks up each child by id in a fixed order and stops at the first one that is absent,
 * so a successful result never carries a null field.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class FragmentPinEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pinItemDescription;

  @NonNull
  public final EditText pinItemName;

  @NonNull
  public final SelectModeBottomBinding selectionModeBottom;

  private FragmentPinEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pinItemDescription, @NonNull EditText pinItemName,
      @NonNull SelectModeBottomBinding selectionModeBottom) {
    this.rootView = rootView;
    this.pinItemDescription = pinItemDescription;
    this.pinItemName = pinItemName;
    this.selectionModeBottom = selectionModeBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPinEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching happens afterwards through addView,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pin_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinEditBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so a break out of the labelled block
    // leaves behind the id of the view that was missing.
    int id;
    missingId: {
      id = R.id.pin_item_description;
      TextView pinItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (pinItemDescription == null) {
        break missingId;
      }

      id = R.id.pin_item_name;
      EditText pinItemName = ViewBindings.findChildViewById(rootView, id);
      if (pinItemName == null) {
        break missingId;
      }

      id = R.id.selection_mode_bottom;
      View selectionModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectionModeBottom == null) {
        break missingId;
      }
      // The found view is wrapped in its own binding before the constructor runs, so the field
      // exposes the bottom bar's views and not a bare View.
      SelectModeBottomBinding binding_selectionModeBottom = SelectModeBottomBinding.bind(selectionModeBottom);

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrongly typed root would be.
      return new FragmentPinEditBinding((LinearLayout) rootView, pinItemDescription, pinItemName,
          binding_selectionModeBottom);
    }
    // Example: the description is found but pin_item_name is not, so id still equals
    // R.id.pin_item_name, and getResourceName turns that into the full resource name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
