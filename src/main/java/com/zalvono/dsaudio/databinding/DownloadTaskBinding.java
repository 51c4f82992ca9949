/*
 * Binds the download_task layout: a LinearLayout root holding a RecyclerView and an included
 * toolbar. bind finds the list, then finds the toolbar container and wraps it with
 * ToolbarBinding.bind. The result therefore nests that binding instead of exposing the raw view. A
 * missing id throws a NullPointerException that names it.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class DownloadTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, not a view; the toolbar's children are reached through its fields.
   */
  @NonNull
  public final ToolbarBinding toolbarContainer;

  private DownloadTaskBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull ToolbarBinding toolbarContainer) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; parent only supplies layout params unless
    // attachToParent asks for addView.
    View root = inflater.inflate(R.layout.download_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadTaskBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_container;
      // Looked up as a plain View because it is only passed on to ToolbarBinding.bind as that
      // binding's root.
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbarContainer = ToolbarBinding.bind(toolbarContainer);

      // The root is cast to LinearLayout only after both lookups succeed, so a missing id is
      // reported before a wrong root type.
      return new DownloadTaskBinding((LinearLayout) rootView, recyclerView, binding_toolbarContainer
          );
    }
    // id still holds whichever of the two ids was being searched when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
