/*
 * Binds the fast scroller's bar, bubble text and handle image, which this layout inflates into a
 * caller-supplied container. Unlike the other inflate methods, the views go straight into parent,
 * and parent itself becomes the binding's root, so getRoot returns the container rather than a new
 * view. bind then finds the three children by ID and throws NullPointerException naming the first
 * one that is absent.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class LibraryFastScrollerLayoutBinding implements ViewBinding {
  /**
   * Either the container passed to inflate or the view given to bind; no cast is applied, so any
   * View type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View fastScrollerBar;

  @NonNull
  public final TextView fastScrollerBubble;

  @NonNull
  public final ImageView fastScrollerHandle;

  private LibraryFastScrollerLayoutBinding(@NonNull View rootView,
      @NonNull View fastScrollerBar, @NonNull TextView fastScrollerBubble,
      @NonNull ImageView fastScrollerHandle) {
    this.rootView = rootView;
    this.fastScrollerBar = fastScrollerBar;
    this.fastScrollerBubble = fastScrollerBubble;
    this.fastScrollerHandle = fastScrollerHandle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LibraryFastScrollerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout is inflated into it; a null fails here with the
    // message "parent" before the inflater is used.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent as it builds them, so no
    // addView follows.
    inflater.inflate(R.layout.library_fast_scroller_layout, parent);
    // Binds against parent, which now contains the inflated views, rather than against the value
    // inflate returned.
    return bind(parent);
  }

  @NonNull
  public static LibraryFastScrollerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fast_scroller_bar;
      View fastScrollerBar = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerBar == null) {
        break missingId;
      }

      id = R.id.fast_scroller_bubble;
      TextView fastScrollerBubble = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerBubble == null) {
        break missingId;
      }

      id = R.id.fast_scroller_handle;
      ImageView fastScrollerHandle = ViewBindings.findChildViewById(rootView, id);
      if (fastScrollerHandle == null) {
        break missingId;
      }

      // No cast on rootView, unlike bindings whose root has a fixed type.
      return new LibraryFastScrollerLayoutBinding(rootView, fastScrollerBar, fastScrollerBubble,
          fastScrollerHandle);
    }
    // Example: if fast_scroller_handle is missing, the bar and bubble are found, id stays at
    // R.id.fast_scroller_handle, and the message carries that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
