/*
 * Binds the tablet lyric fragment layout. Its FrameLayout root holds a DynamicLyricListView, a
 * ScrollView, a TextView and an included progress section, which is wrapped in its own
 * ProgressBinding. Both inflate overloads inflate the layout and end in bind. bind finds the four
 * children in order and either returns a full binding or throws, naming the first missing id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.widget.DynamicLyricListView;

public final class TabletLyricFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DynamicLyricListView dymanicListview;

  /**
   * A nested binding for the included progress layout, so its inner views are reached through it
   * rather than through this class.
   */
  @NonNull
  public final ProgressBinding lyricProgress;

  @NonNull
  public final ScrollView svLyric;

  @NonNull
  public final TextView tvLyric;

  private TabletLyricFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull DynamicLyricListView dymanicListview, @NonNull ProgressBinding lyricProgress,
      @NonNull ScrollView svLyric, @NonNull TextView tvLyric) {
    this.rootView = rootView;
    this.dymanicListview = dymanicListview;
    this.lyricProgress = lyricProgress;
    this.svLyric = svLyric;
    this.tvLyric = tvLyric;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletLyricFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletLyricFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. A true attachToParent adds the root afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.tablet_lyric_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletLyricFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // If lyric_progress is absent, the list view lookup passes, id becomes R.id.lyric_progress,
    // and the break skips the return, so the exception names lyric_progress.
    missingId: {
      id = R.id.dymanic_listview;
      DynamicLyricListView dymanicListview = ViewBindings.findChildViewById(rootView, id);
      if (dymanicListview == null) {
        break missingId;
      }

      id = R.id.lyric_progress;
      View lyricProgress = ViewBindings.findChildViewById(rootView, id);
      if (lyricProgress == null) {
        break missingId;
      }
      // The progress binding is built as soon as its view is found, before the remaining lookups.
      // If a later lookup fails, the exception is thrown and this binding is never used.
      ProgressBinding lyricProgress_binding = ProgressBinding.bind(lyricProgress);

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

      // The root is cast to FrameLayout, so a root of another type throws a ClassCastException
      // even when every child was found.
      return new TabletLyricFragmentBinding((FrameLayout) rootView, dymanicListview,
          lyricProgress_binding, svLyric, tvLyric);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
