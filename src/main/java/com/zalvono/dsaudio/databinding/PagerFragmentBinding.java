/*
 * Binds a layout that consists solely of a ViewPager and exposes it through both getRoot and the
 * pager field, which refer to the same object. bind does no child lookup: it rejects null and
 * casts the root, so any other root type throws ClassCastException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.zalvono.dsaudio.R;

/**
 * The view binding for a pager fragment layout that contains a ViewPager.
 */
public final class PagerFragmentBinding implements ViewBinding {
  @NonNull
  private final ViewPager rootView;

  @NonNull
  public final ViewPager pager;

  private PagerFragmentBinding(@NonNull ViewPager rootView, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.pager = pager;
  }

  @Override
  @NonNull
  public ViewPager getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params; the addView below does the attaching, so a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.pager_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ViewPager pager = (ViewPager) rootView;

    return new PagerFragmentBinding((ViewPager) rootView, pager);
  }
}
