/*
 * Binds the section_header layout, whose root is itself the header TextView. bind null-checks the
 * root and exposes it twice: once as the root and once as tvHeader.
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

public final class SectionHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Always the same object as rootView, because bind casts the root and passes it for both.
   */
  @NonNull
  public final TextView tvHeader;

  private SectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, because the inflater never attaches the view.
    View root = inflater.inflate(R.layout.section_header, parent, false);
    // When true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup takes place, so a root that is not a TextView fails with a
    // ClassCastException on this cast.
    TextView tvHeader = (TextView) rootView;

    return new SectionHeaderBinding((TextView) rootView, tvHeader);
  }
}
