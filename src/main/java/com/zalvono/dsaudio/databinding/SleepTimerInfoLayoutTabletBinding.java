/*
 * Binds the sleep_timer_info_layout_tablet resource by inflating it directly into a required
 * parent, which then becomes the root returned by getRoot. bind does no ID lookups and only checks
 * its argument for null before wrapping it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class SleepTimerInfoLayoutTabletBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SleepTimerInfoLayoutTabletBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepTimerInfoLayoutTabletBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because the inflate call attaches to parent, getRoot later returns the container rather than
    // a view of this layout, and callers needing the layout's own views must search inside parent.
    inflater.inflate(R.layout.sleep_timer_info_layout_tablet, parent);
    return bind(parent);
  }

  @NonNull
  public static SleepTimerInfoLayoutTabletBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SleepTimerInfoLayoutTabletBinding(rootView);
  }
}
