/*
 * Wraps a layout whose root is itself a LoginView and exposes that root under two names: getRoot
 * and the loginView field. No child lookups happen. bind only checks the view for null and casts
 * it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;
import com.zalvono.sylib.uiguideline.widget.LoginView;

public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LoginView rootView;

  @NonNull
  public final LoginView loginView;

  private LoginBinding(@NonNull LoginView rootView, @NonNull LoginView loginView) {
    this.rootView = rootView;
    this.loginView = loginView;
  }

  @Override
  @NonNull
  public LoginView getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is built detached and, if requested, added to parent afterwards; parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Casting null would succeed in Java, so this explicit check is what rejects a null view, with
    // the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only bound view; a root that is not a LoginView throws ClassCastException
    // here.
    LoginView loginView = (LoginView) rootView;

    // Both fields therefore refer to the same object.
    return new LoginBinding((LoginView) rootView, loginView);
  }
}
