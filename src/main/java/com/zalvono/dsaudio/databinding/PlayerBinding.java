/*
 * Binds the player layout: a LinearLayout root holding a player container frame, a control panel,
 * an app bar and a toolbar. Both inflate overloads end in bind. bind looks these views up in order
 * and wraps the control panel in PlayerControlBinding. It throws with the resource name of the
 * first id not found, so callers get either a fully populated binding or an exception.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.zalvono.dsaudio.R;

/**
 * The view binding for the media player layout.
 * Contains the player container, control panel, app bar layout, and toolbar.
 */
public final class PlayerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout PlayerContainer;

  @NonNull
  public final PlayerControlBinding PlayerControlPanel;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Toolbar toolbar;

  private PlayerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout PlayerContainer,
      @NonNull PlayerControlBinding PlayerControlPanel, @NonNull AppBarLayout appbar,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.PlayerContainer = PlayerContainer;
    this.PlayerControlPanel = PlayerControlPanel;
    this.appbar = appbar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the root take layout params suited to
    // parent; the addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Player_container;
      FrameLayout PlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (PlayerContainer == null) {
        break missingId;
      }

      id = R.id.Player_ControlPanel;
      View PlayerControlPanel = ViewBindings.findChildViewById(rootView, id);
      if (PlayerControlPanel == null) {
        break missingId;
      }
      // The panel is wrapped as soon as it is found, before the app bar and toolbar are checked.
      PlayerControlBinding binding_PlayerControlPanel = PlayerControlBinding.bind(PlayerControlPanel);

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The toolbar is looked up from rootView rather than from appbar, so it resolves anywhere
      // under the root.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new PlayerBinding((LinearLayout) rootView, PlayerContainer, binding_PlayerControlPanel,
          appbar, toolbar);
    }
    // id is the value assigned just before the failing check; for example, it is R.id.appbar if
    // the container and panel were found but the app bar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
