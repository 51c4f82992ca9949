/*
 * Binds the share-links layout: a LinearLayout root with a bottom bar wrapped by
 * SelectModeBottomBinding and an EditText for link text. inflate loads the layout and defers to
 * bind. bind looks up the bottom bar first and the text field second, and throws naming whichever
 * of the two is missing first.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class FragmentShareLinksShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectModeBottomBinding selectionModeBottom;

  @NonNull
  public final EditText shareLinksText;

  private FragmentShareLinksShareBinding(@NonNull LinearLayout rootView,
      @NonNull SelectModeBottomBinding selectionModeBottom, @NonNull EditText shareLinksText) {
    this.rootView = rootView;
    this.selectionModeBottom = selectionModeBottom;
    this.shareLinksText = shareLinksText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareLinksShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareLinksShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters only. Attaching is a separate addView, done when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_share_links_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareLinksShareBinding bind(@NonNull View rootView) {
    // id records the lookup in progress so that the code after the labelled block can name the
    // missing view.
    int id;
    missingId: {
      id = R.id.selection_mode_bottom;
      View selectionModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectionModeBottom == null) {
        break missingId;
      }
      // The bottom bar is wrapped in its own binding before share_links_text is looked up.
      SelectModeBottomBinding binding_selectionModeBottom = SelectModeBottomBinding.bind(selectionModeBottom);

      id = R.id.share_links_text;
      EditText shareLinksText = ViewBindings.findChildViewById(rootView, id);
      if (shareLinksText == null) {
        break missingId;
      }

      return new FragmentShareLinksShareBinding((LinearLayout) rootView,
          binding_selectionModeBottom, shareLinksText);
    }
    // Example: with the bottom bar present but share_links_text absent, id equals
    // R.id.share_links_text, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
