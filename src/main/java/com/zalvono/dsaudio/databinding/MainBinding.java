/*
 * Wraps the inflated main layout and resolves the control panel and content frame once, so callers
 * reach them through fields instead of repeated lookups. Its root FrameLayout also serves as
 * MainContainer. Both inflate overloads pass the inflated root to bind. bind checks each required
 * child in turn and throws with the missing id's resource name if any is absent. The control panel
 * is wrapped in its own MainControlBinding.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * The view binding for the main layout.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout MainContainer;

  @NonNull
  public final MainControlBinding MainControlPanel;

  @NonNull
  public final FrameLayout content;

  private MainBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout MainContainer,
      @NonNull MainControlBinding MainControlPanel, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.MainContainer = MainContainer;
    this.MainControlPanel = MainControlPanel;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view. The addView below does the attaching, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Main_ControlPanel;
      View MainControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (MainControlPanel == null) {
        break missingId;
      }
      MainControlBinding binding_MainControlPanel = MainControlBinding.bind(MainControlPanel);

      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // MainContainer is not looked up because it is the root itself, so rootView must be a
      // FrameLayout or this cast throws ClassCastException.
      FrameLayout MainContainer = (FrameLayout) rootView;

      return new MainBinding((FrameLayout) rootView, MainContainer, binding_MainControlPanel,
          content);
    }
    // id still holds the lookup that failed; for example, if the panel was found but content was
    // not, the message names content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
