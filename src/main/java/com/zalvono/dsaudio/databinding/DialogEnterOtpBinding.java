/*
 * Maps the dialog_enter_otp layout onto final fields: a LinearLayout root holding the otp
 * EditText, a trust checkbox and the LinearLayout around it. inflate creates the tree and bind
 * resolves the three children by id, throwing on the first that is absent.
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

public final class DialogEnterOtpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText otp;

  @NonNull
  public final CheckBox trustCheck;

  @NonNull
  public final LinearLayout trustLayout;

  /**
   * Private; bind passes in only views it has found.
   */
  private DialogEnterOtpBinding(@NonNull LinearLayout rootView, @NonNull EditText otp,
      @NonNull CheckBox trustCheck, @NonNull LinearLayout trustLayout) {
    this.rootView = rootView;
    this.otp = otp;
    this.trustCheck = trustCheck;
    this.trustLayout = trustLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but attaching is done separately, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_enter_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterOtpBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out here and skips straight to the throw.
    missingId: {
      id = R.id.otp;
      EditText otp = ViewBindings.findChildViewById(rootView, id);
      if (otp == null) {
        break missingId;
      }

      id = R.id.trust_check;
      CheckBox trustCheck = ViewBindings.findChildViewById(rootView, id);
      if (trustCheck == null) {
        break missingId;
      }

      id = R.id.trust_layout;
      LinearLayout trustLayout = ViewBindings.findChildViewById(rootView, id);
      if (trustLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new DialogEnterOtpBinding((LinearLayout) rootView, otp, trustCheck, trustLayout);
    }
    // Example: if otp is found but trust_check is not, id here is R.id.trust_check, and
    // trust_layout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
