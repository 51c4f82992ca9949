/*
 * Binds the player_btn_volume layout, whose single ImageView root is the volume button, so getRoot
 * and PlayingControlPanelButtonVolume return the same view after inflate or bind.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

/**
 * A view binding implementation for player_btn_volume.xml.
 */
public final class PlayerBtnVolumeBinding implements ViewBinding {
	@NonNull
	private final ImageView rootView;

	@NonNull
	public final ImageView PlayingControlPanelButtonVolume;

	private PlayerBtnVolumeBinding(@NonNull ImageView rootView,
			@NonNull ImageView PlayingControlPanelButtonVolume) {
		this.rootView = rootView;
		this.PlayingControlPanelButtonVolume = PlayingControlPanelButtonVolume;
	}

	@Override
	@NonNull
	public ImageView getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerBtnVolumeBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflating without a parent gives the root no layout params from a container.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerBtnVolumeBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is handed over only for layout params; addView below performs the attach and
		// throws if attachToParent is true with a null parent.
		View root = inflater.inflate(R.layout.player_btn_volume, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerBtnVolumeBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// The volume button is the root itself, so bind casts instead of searching; any other root
		// type throws ClassCastException.
		ImageView PlayingControlPanelButtonVolume = (ImageView) rootView;

		return new PlayerBtnVolumeBinding((ImageView) rootView, PlayingControlPanelButtonVolume);
	}
}
