/*
 * Holds typed references to the volume_dialog layout: its root, a BoundedLayout, and one ListView
 * child. inflate builds the tree and passes its root to bind. bind requires the ListView and
 * otherwise throws a NullPointerException naming the missing id.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.lib.widget.BoundedLayout;

public final class VolumeDialogBinding implements ViewBinding {
  @NonNull
  private final BoundedLayout rootView;

  /**
   * This is a child ListView looked up by R.id.VolumeDialog_RootView, not the BoundedLayout
   * returned by getRoot.
   */
  @NonNull
  public final ListView VolumeDialogRootView;

  private VolumeDialogBinding(@NonNull BoundedLayout rootView,
      @NonNull ListView VolumeDialogRootView) {
    this.rootView = rootView;
    this.VolumeDialogRootView = VolumeDialogRootView;
  }

  @Override
  @NonNull
  public BoundedLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VolumeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VolumeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.volume_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VolumeDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id keeps its underscore while the field name drops it; the lookup goes by the
      // id.
      id = R.id.VolumeDialog_RootView;
      ListView VolumeDialogRootView = ViewBindings.findChildViewById(rootView, id);
      if (VolumeDialogRootView == null) {
        break missingId;
      }

      // The BoundedLayout cast comes after the lookup. A wrong root type therefore surfaces as a
      // ClassCastException only when the ListView exists.
      return new VolumeDialogBinding((BoundedLayout) rootView, VolumeDialogRootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
