/*
 * Binds a layout whose root LinearLayout holds a SegmentedGroup with two RadioButtons, and exposes
 * the group, both buttons and the root itself as foldergroupLayout. bind looks up the group, the
 * folder button and the song button in that order. It stops at the first missing id and throws
 * with its resource name, so a successful bind guarantees all four fields are non-null.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * The view binding for a segmented button group with folder and song options.
 * Contains a segmented radio group with a folder button and a song button.
 */
public final class MySegmentedGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SegmentedGroup foldergroup;

  @NonNull
  public final RadioButton foldergroupFolder;

  @NonNull
  public final LinearLayout foldergroupLayout;

  @NonNull
  public final RadioButton foldergroupSong;

  private MySegmentedGroupBinding(@NonNull LinearLayout rootView,
      @NonNull SegmentedGroup foldergroup, @NonNull RadioButton foldergroupFolder,
      @NonNull LinearLayout foldergroupLayout, @NonNull RadioButton foldergroupSong) {
    this.rootView = rootView;
    this.foldergroup = foldergroup;
    this.foldergroupFolder = foldergroupFolder;
    this.foldergroupLayout = foldergroupLayout;
    this.foldergroupSong = foldergroupSong;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MySegmentedGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MySegmentedGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with a parent but without attaching keeps parent-derived layout params and lets
    // addView below do the attaching; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.my_segmented_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MySegmentedGroupBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.foldergroup;
      SegmentedGroup foldergroup = ViewBindings.findChildViewById(rootView, id);
      if (foldergroup == null) {
        break missingId;
      }

      id = R.id.foldergroup_folder;
      RadioButton foldergroupFolder = ViewBindings.findChildViewById(rootView, id);
      if (foldergroupFolder == null) {
        break missingId;
      }

      // foldergroupLayout is the root cast again rather than a looked-up child, so it is the same
      // object that getRoot returns.
      LinearLayout foldergroupLayout = (LinearLayout) rootView;

      // Looked up after the root cast; if only this button is missing, the exception names
      // foldergroup_song even though the earlier lookups succeeded.
      id = R.id.foldergroup_song;
      RadioButton foldergroupSong = ViewBindings.findChildViewById(rootView, id);
      if (foldergroupSong == null) {
        break missingId;
      }

      return new MySegmentedGroupBinding((LinearLayout) rootView, foldergroup, foldergroupFolder,
          foldergroupLayout, foldergroupSong);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
