/*
 * Binds the single-song share-links layout, whose LinearLayout root holds a bottom bar wrapped by
 * SelectModeBottomBinding, an EditText for links and a Switch. inflate loads the layout and hands
 * it to bind. bind resolves the three children in order and throws for the first missing one.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

public final class FragmentSingleSongShareLinksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SelectModeBottomBinding selectionModeBottom;

  @NonNull
  public final EditText shareLinks;

  /**
   * Same field name and id as the sharing toggle in the share-options binding, but each binding
   * looks it up only inside its own root.
   */
  @NonNull
  public final Switch toggleEnableSharing;

  private FragmentSingleSongShareLinksBinding(@NonNull LinearLayout rootView,
      @NonNull SelectModeBottomBinding selectionModeBottom, @NonNull EditText shareLinks,
      @NonNull Switch toggleEnableSharing) {
    this.rootView = rootView;
    this.selectionModeBottom = selectionModeBottom;
    this.shareLinks = shareLinks;
    this.toggleEnableSharing = toggleEnableSharing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleSongShareLinksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleSongShareLinksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout parameters. The view is attached by addView only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_single_song_share_links, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleSongShareLinksBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress so that the message after the block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.selection_mode_bottom;
      View selectionModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (selectionModeBottom == null) {
        break missingId;
      }
      // The bottom bar's binding is created before share_links is looked up, so the constructor
      // receives a binding and not a raw View.
      SelectModeBottomBinding binding_selectionModeBottom = SelectModeBottomBinding.bind(selectionModeBottom);

      id = R.id.share_links;
      EditText shareLinks = ViewBindings.findChildViewById(rootView, id);
      if (shareLinks == null) {
        break missingId;
      }

      id = R.id.toggle_enable_sharing;
      Switch toggleEnableSharing = ViewBindings.findChildViewById(rootView, id);
      if (toggleEnableSharing == null) {
        break missingId;
      }

      // The root is cast only after all three children resolve.
      return new FragmentSingleSongShareLinksBinding((LinearLayout) rootView,
          binding_selectionModeBottom, shareLinks, toggleEnableSharing);
    }
    // Example: if both the bottom bar and share_links are present but the Switch is not, id is
    // R.id.toggle_enable_sharing, and its resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
