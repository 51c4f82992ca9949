/*
 * Binds the help layout: a FrameLayout root holding one WebView under help_contents. inflate loads
 * the layout and passes it to bind, which finds the WebView and throws with that id's resource
 * name when it is absent.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class HelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebView helpContents;

  private HelpBinding(@NonNull FrameLayout rootView, @NonNull WebView helpContents) {
    this.rootView = rootView;
    this.helpContents = helpContents;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Layout parameters come from parent, and attaching is done by the addView below only when
    // asked for.
    View root = inflater.inflate(R.layout.help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpBinding bind(@NonNull View rootView) {
    // With a single lookup, a break can only mean help_contents was not found, and id still holds
    // that id for the message.
    int id;
    missingId: {
      id = R.id.help_contents;
      WebView helpContents = ViewBindings.findChildViewById(rootView, id);
      if (helpContents == null) {
        break missingId;
      }

      // The root is cast to FrameLayout after the WebView has been found, so a missing child is
      // reported before a wrongly typed root.
      return new HelpBinding((FrameLayout) rootView, helpContents);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
