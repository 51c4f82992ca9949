/*
 * Binds the sleep_timer_info_layout resource by inflating it straight into a required parent and
 * treating that parent as the binding's root. No child views are looked up, so bind only checks
 * for null and wraps whatever view it receives.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class SleepTimerInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SleepTimerInfoLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepTimerInfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated content to parent, which is why bind receives parent
    // rather than a view created by the layout.
    inflater.inflate(R.layout.sleep_timer_info_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static SleepTimerInfoLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SleepTimerInfoLayoutBinding(rootView);
  }
}
