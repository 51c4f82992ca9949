/*
 * Binds the lyric screen's views to typed fields: a DynamicLyricListView, a ScrollView with a
 * TextView, two LinearLayouts, and the FrameLayout root, exposed a second time as
 * layoutLyricFragment. inflate builds R.layout.lyric_fragment and passes the root to bind. bind
 * finds five children by ID and reuses the root for the sixth field. It either returns a complete
 * binding or throws NullPointerException naming the first ID missing.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.DynamicLyricListView;

public final class LyricFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as DynamicLyricListView, so the view under R.id.dymanic_listview must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DynamicLyricListView dymanicListview;

  @NonNull
  public final LinearLayout layoutDynamiclyric;

  /**
   * Same object as rootView, filled by a cast rather than an ID lookup.
   */
  @NonNull
  public final FrameLayout layoutLyricFragment;

  @NonNull
  public final LinearLayout layoutSvLyric;

  @NonNull
  public final ScrollView svLyric;

  @NonNull
  public final TextView tvLyric;

  private LyricFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull DynamicLyricListView dymanicListview, @NonNull LinearLayout layoutDynamiclyric,
      @NonNull FrameLayout layoutLyricFragment, @NonNull LinearLayout layoutSvLyric,
      @NonNull ScrollView svLyric, @NonNull TextView tvLyric) {
    this.rootView = rootView;
    this.dymanicListview = dymanicListview;
    this.layoutDynamiclyric = layoutDynamiclyric;
    this.layoutLyricFragment = layoutLyricFragment;
    this.layoutSvLyric = layoutSvLyric;
    this.svLyric = svLyric;
    this.tvLyric = tvLyric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LyricFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached and its layout parameters are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LyricFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.lyric_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LyricFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks to the error path with id still set to the ID that failed.
    missingId: {
      id = R.id.dymanic_listview;
      DynamicLyricListView dymanicListview = ViewBindings.findChildViewById(rootView, id);
      if (dymanicListview == null) {
        break missingId;
      }

      id = R.id.layout_dynamiclyric;
      LinearLayout layoutDynamiclyric = ViewBindings.findChildViewById(rootView, id);
      if (layoutDynamiclyric == null) {
        break missingId;
      }

      // The root fills this field, so id is not changed; a root that is not a FrameLayout throws
      // ClassCastException here, after the first two lookups and before the last three.
      FrameLayout layoutLyricFragment = (FrameLayout) rootView;

      id = R.id.layout_sv_lyric;
      LinearLayout layoutSvLyric = ViewBindings.findChildViewById(rootView, id);
      if (layoutSvLyric == null) {
        break missingId;
      }

      id = R.id.sv_lyric;
      ScrollView svLyric = ViewBindings.findChildViewById(rootView, id);
      if (svLyric == null) {
        break missingId;
      }

      id = R.id.tv_lyric;
      TextView tvLyric = ViewBindings.findChildViewById(rootView, id);
      if (tvLyric == null) {
        break missingId;
      }

      return new LyricFragmentBinding((FrameLayout) rootView, dymanicListview, layoutDynamiclyric,
          layoutLyricFragment, layoutSvLyric, svLyric, tvLyric);
    }
    // Example: if R.id.sv_lyric is missing, the list view, both earlier layouts and the root cast
    // succeed, id holds the sv_lyric ID, and its resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
