/*
 * Wraps a layout whose root view is itself a ListView and exposes that list under two names:
 * getRoot and the leftDrawer field. Either inflate overload loads the layout and ends in bind, and
 * bind can also be called directly on a view that already exists. The binding keeps only final
 * references and holds no other state.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

public final class FragmentDrawerMenuBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView leftDrawer;

  private FragmentDrawerMenuBinding(@NonNull ListView rootView, @NonNull ListView leftDrawer) {
    this.rootView = rootView;
    this.leftDrawer = leftDrawer;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrawerMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrawerMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters from it, while false stops the
    // inflater from attaching, so the addView below is the only attach step.
    View root = inflater.inflate(R.layout.fragment_drawer_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrawerMenuBinding bind(@NonNull View rootView) {
    // This is the only check bind makes before the cast, so a null view fails with a message
    // naming the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // leftDrawer and rootView end up as the same object because the layout has no children to look
    // up. A root of any other type fails here with a ClassCastException.
    ListView leftDrawer = (ListView) rootView;

    return new FragmentDrawerMenuBinding((ListView) rootView, leftDrawer);
  }
}
