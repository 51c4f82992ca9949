/*
 * Wraps the sleep_timer_info layout, whose root view is itself the single TextView exposed as
 * PlayingControlPanelSleepTimerInfo. inflate creates the view and passes it to bind, which needs
 * no ID lookup because there are no children to find, so the root and the public field refer to
 * the same object.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class SleepTimerInfoBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView PlayingControlPanelSleepTimerInfo;

  private SleepTimerInfoBinding(@NonNull TextView rootView,
      @NonNull TextView PlayingControlPanelSleepTimerInfo) {
    this.rootView = rootView;
    this.PlayingControlPanelSleepTimerInfo = PlayingControlPanelSleepTimerInfo;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SleepTimerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SleepTimerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sleep_timer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SleepTimerInfoBinding bind(@NonNull View rootView) {
    // The explicit check gives a named NullPointerException for a null argument before the casts
    // run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView.
    TextView PlayingControlPanelSleepTimerInfo = (TextView) rootView;

    return new SleepTimerInfoBinding((TextView) rootView,
        PlayingControlPanelSleepTimerInfo);
  }
}
