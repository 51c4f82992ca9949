/*
 * Binds the renderer_passwd_dialog layout: a FrameLayout root holding one EditText named input.
 * inflate builds the tree and hands it to bind. bind looks up the input field and either returns
 * the binding or throws with the field's resource name when it is absent.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class RendererPasswdDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText input;

  private RendererPasswdDialogBinding(@NonNull FrameLayout rootView, @NonNull EditText input) {
    this.rootView = rootView;
    this.input = input;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RendererPasswdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RendererPasswdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached here, so the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.renderer_passwd_dialog, parent, false);
    // When true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RendererPasswdDialogBinding bind(@NonNull View rootView) {
    // Fails with the name of the required view if it is missing.
    int id;
    missingId: {
      // With a single required view, id can only be R.id.input when the block is left early.
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The root must be a FrameLayout. Any other root type fails at this cast, after the input
      // lookup has succeeded.
      return new RendererPasswdDialogBinding((FrameLayout) rootView, input);
    }
    // Turns the ID into its full package:type/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
