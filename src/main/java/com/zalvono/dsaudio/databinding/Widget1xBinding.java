/*
 * Holds typed references to the five child views of the widget_1x layout: a cover image, previous,
 * play and next images, and a title text, under a LinearLayout root. inflate builds the tree and
 * passes its root to bind. bind looks the children up in a fixed order and constructs the binding
 * only when all five are present. Otherwise it throws a NullPointerException naming the first
 * missing id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class Widget1xBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView widgetCover;

  @NonNull
  public final ImageView widgetNext;

  @NonNull
  public final ImageView widgetPlay;

  @NonNull
  public final ImageView widgetPrev;

  @NonNull
  public final TextView widgetTitle;

  private Widget1xBinding(@NonNull LinearLayout rootView, @NonNull ImageView widgetCover,
      @NonNull ImageView widgetNext, @NonNull ImageView widgetPlay, @NonNull ImageView widgetPrev,
      @NonNull TextView widgetTitle) {
    this.rootView = rootView;
    this.widgetCover = widgetCover;
    this.widgetNext = widgetNext;
    this.widgetPlay = widgetPlay;
    this.widgetPrev = widgetPrev;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget1xBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is neither attached nor given LayoutParams by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget1xBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_1x, parent, false);
    // Attaching by hand after inflating with false keeps the returned View the layout's own
    // LinearLayout, which bind requires. A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget1xBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cover, next, play, prev, then title. If both widget_play and widget_title are
    // absent, the break happens at widget_play, so only that name is reported.
    missingId: {
      id = R.id.widget_cover;
      ImageView widgetCover = ViewBindings.findChildViewById(rootView, id);
      if (widgetCover == null) {
        break missingId;
      }

      id = R.id.widget_next;
      ImageView widgetNext = ViewBindings.findChildViewById(rootView, id);
      if (widgetNext == null) {
        break missingId;
      }

      id = R.id.widget_play;
      ImageView widgetPlay = ViewBindings.findChildViewById(rootView, id);
      if (widgetPlay == null) {
        break missingId;
      }

      id = R.id.widget_prev;
      ImageView widgetPrev = ViewBindings.findChildViewById(rootView, id);
      if (widgetPrev == null) {
        break missingId;
      }

      id = R.id.widget_title;
      TextView widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // The LinearLayout cast of the root runs only after all five children are found.
      return new Widget1xBinding((LinearLayout) rootView, widgetCover, widgetNext, widgetPlay,
          widgetPrev, widgetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
