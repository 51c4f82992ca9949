/*
 * Binds the tablet player song info layout, a LinearLayout root with one FrameLayout child found
 * by the id content. bind returns the binding only when that child exists and otherwise throws,
 * naming the id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class TabletPlayerSongInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The single child exposed by this binding; it is looked up under the root by the id content.
   */
  @NonNull
  public final FrameLayout content;

  private TabletPlayerSongInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabletPlayerSongInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabletPlayerSongInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends layout params only. Attaching is a separate addView call that requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.tablet_player_song_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabletPlayerSongInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // With just one lookup, the break can only be taken when content is missing, so the exception
    // always names that id.
    missingId: {
      id = R.id.content;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, and any other type throws a ClassCastException even
      // though content was found.
      return new TabletPlayerSongInfoBinding((LinearLayout) rootView, content);
    }
    // Converts the id to its full resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
