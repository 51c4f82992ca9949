/*
 * Binds the equalizer_custom layout: a name row made of a LinearLayout, a TextView and an
 * EditText, plus a ListView for band levels, all under a LinearLayout root. bind looks them up in
 * the order edit, name layout, name text, list. It builds the binding only when all four are
 * found. EqualizerChooserNameLayout is a separate child found by id, not the root reused as in the
 * item bindings.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class EqualizerCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText EqualizerChooserNameEdit;

  /**
   * A child found by EqualizerChooser_NameLayout, distinct from rootView.
   */
  @NonNull
  public final LinearLayout EqualizerChooserNameLayout;

  @NonNull
  public final TextView EqualizerChooserNameText;

  @NonNull
  public final ListView equalizerBandlevelListview;

  private EqualizerCustomBinding(@NonNull LinearLayout rootView,
      @NonNull EditText EqualizerChooserNameEdit,
      @NonNull LinearLayout EqualizerChooserNameLayout,
      @NonNull TextView EqualizerChooserNameText, @NonNull ListView equalizerBandlevelListview) {
    this.rootView = rootView;
    this.EqualizerChooserNameEdit = EqualizerChooserNameEdit;
    this.EqualizerChooserNameLayout = EqualizerChooserNameLayout;
    this.EqualizerChooserNameText = EqualizerChooserNameText;
    this.equalizerBandlevelListview = equalizerBandlevelListview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EqualizerCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EqualizerCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching; attachToParent decides whether addView runs.
    View root = inflater.inflate(R.layout.equalizer_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EqualizerCustomBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      // The edit field is checked first, so a layout lacking the whole name row reports
      // EqualizerChooser_Name_Edit.
      id = R.id.EqualizerChooser_Name_Edit;
      EditText EqualizerChooserNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerChooserNameEdit == null) {
        break missingId;
      }

      id = R.id.EqualizerChooser_NameLayout;
      // findChildViewById returns the found view as the declared type. A view with this id that is
      // not a LinearLayout therefore throws ClassCastException here, not the missing-view error.
      LinearLayout EqualizerChooserNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerChooserNameLayout == null) {
        break missingId;
      }

      id = R.id.EqualizerChooser_Name_Text;
      TextView EqualizerChooserNameText = ViewBindings.findChildViewById(rootView, id);
      if (EqualizerChooserNameText == null) {
        break missingId;
      }

      // The list's id is all lower case, unlike the three name-row ids, and must match the layout
      // exactly.
      id = R.id.equalizer_bandlevel_listview;
      ListView equalizerBandlevelListview = ViewBindings.findChildViewById(rootView, id);
      if (equalizerBandlevelListview == null) {
        break missingId;
      }

      // The root cast is the last step; a root that is not a LinearLayout throws
      // ClassCastException even after all four lookups succeed.
      return new EqualizerCustomBinding((LinearLayout) rootView, EqualizerChooserNameEdit,
          EqualizerChooserNameLayout, EqualizerChooserNameText, equalizerBandlevelListview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
