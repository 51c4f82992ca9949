/*
 * Binds the empty layout: a LinearLayout holding an ImageView referenced as iconNoData and a
 * TextView referenced as tvNoData. bind reuses the root as layoutEmpty and finds the other two by
 * id. It throws a NullPointerException naming the first id that is absent.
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

public final class EmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconNoData;

  /**
   * layoutEmpty and getRoot return the same LinearLayout, because bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final TextView tvNoData;

  private EmptyBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconNoData,
      @NonNull LinearLayout layoutEmpty, @NonNull TextView tvNoData) {
    this.rootView = rootView;
    this.iconNoData = iconNoData;
    this.layoutEmpty = layoutEmpty;
    this.tvNoData = tvNoData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.icon_no_data;
      ImageView iconNoData = ViewBindings.findChildViewById(rootView, id);
      if (iconNoData == null) {
        break missingId;
      }

      // Casting the root between the two lookups means a wrong root type is only noticed after the
      // icon has been found.
      LinearLayout layoutEmpty = (LinearLayout) rootView;

      // Looked up after the icon, so when both views are absent the error names icon_no_data.
      id = R.id.tv_no_data;
      TextView tvNoData = ViewBindings.findChildViewById(rootView, id);
      if (tvNoData == null) {
        break missingId;
      }

      return new EmptyBinding((LinearLayout) rootView, iconNoData, layoutEmpty, tvNoData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
