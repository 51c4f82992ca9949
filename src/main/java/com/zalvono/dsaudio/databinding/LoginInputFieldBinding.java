/*
 * Binds the login input layout's account, address and password text fields, the profile image, two
 * checkboxes and the two LinearLayouts bound from layout_https and layout_remember_me. Both
 * inflate overloads build R.layout.login_input_field and hand the root to bind. bind finds all
 * eight children in a fixed order. A missing child stops the search and raises
 * NullPointerException naming its ID.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class LoginInputFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText account;

  @NonNull
  public final EditText address;

  /**
   * LinearLayout bound from R.id.layout_https; it is a different view from
   * loginFieldHttpsCheckbox, so changing one does not touch the other.
   */
  @NonNull
  public final LinearLayout layoutHttps;

  @NonNull
  public final LinearLayout layoutRememberMe;

  @NonNull
  public final CheckBox loginFieldHttpsCheckbox;

  @NonNull
  public final EditText password;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final CheckBox rememberMe;

  /**
   * Private; reached only from bind once all eight views have been found.
   */
  private LoginInputFieldBinding(@NonNull LinearLayout rootView, @NonNull EditText account,
      @NonNull EditText address, @NonNull LinearLayout layoutHttps,
      @NonNull LinearLayout layoutRememberMe, @NonNull CheckBox loginFieldHttpsCheckbox,
      @NonNull EditText password, @NonNull ImageView profile, @NonNull CheckBox rememberMe) {
    this.rootView = rootView;
    this.account = account;
    this.address = address;
    this.layoutHttps = layoutHttps;
    this.layoutRememberMe = layoutRememberMe;
    this.loginFieldHttpsCheckbox = loginFieldHttpsCheckbox;
    this.password = password;
    this.profile = profile;
    this.rememberMe = rememberMe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginInputFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the layout with no parent, leaving the root detached and its layout parameters
    // unresolved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginInputFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.login_input_field, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginInputFieldBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order account, address, layout_https, layout_remember_me,
    // login_field_https_checkbox, password, profile, remember_me; the first missing one stops the
    // rest.
    missingId: {
      id = R.id.account;
      EditText account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.layout_https;
      LinearLayout layoutHttps = ViewBindings.findChildViewById(rootView, id);
      if (layoutHttps == null) {
        break missingId;
      }

      id = R.id.layout_remember_me;
      LinearLayout layoutRememberMe = ViewBindings.findChildViewById(rootView, id);
      if (layoutRememberMe == null) {
        break missingId;
      }

      id = R.id.login_field_https_checkbox;
      CheckBox loginFieldHttpsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (loginFieldHttpsCheckbox == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.profile;
      ImageView profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      id = R.id.remember_me;
      CheckBox rememberMe = ViewBindings.findChildViewById(rootView, id);
      if (rememberMe == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LoginInputFieldBinding((LinearLayout) rootView, account, address, layoutHttps,
          layoutRememberMe, loginFieldHttpsCheckbox, password, profile, rememberMe);
    }
    // Example: if R.id.password is absent, the first five lookups succeed, id stays at the
    // password ID, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
