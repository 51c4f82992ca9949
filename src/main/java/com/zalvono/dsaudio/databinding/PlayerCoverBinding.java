/*
 * Binds the player_cover layout, whose root is a Fresco SimpleDraweeView, so getRoot and
 * PlayingControlPanelThumbImageView refer to one object.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvono.dsaudio.R;

/**
 * A view binding implementation for player_cover.xml.
 */
public final class PlayerCoverBinding implements ViewBinding {
	@NonNull
	private final SimpleDraweeView rootView;

	@NonNull
	public final SimpleDraweeView PlayingControlPanelThumbImageView;

	private PlayerCoverBinding(@NonNull SimpleDraweeView rootView,
			@NonNull SimpleDraweeView PlayingControlPanelThumbImageView) {
		this.rootView = rootView;
		this.PlayingControlPanelThumbImageView = PlayingControlPanelThumbImageView;
	}

	@Override
	@NonNull
	public SimpleDraweeView getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerCoverBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflating without a parent leaves the root with no container layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerCoverBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params; attaching happens below, so a true
		// attachToParent with a null parent makes addView throw.
		View root = inflater.inflate(R.layout.player_cover, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerCoverBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// The thumbnail view is the root itself rather than a child, so no id lookup can fail
		// here; a root of another type throws ClassCastException.
		SimpleDraweeView PlayingControlPanelThumbImageView = (SimpleDraweeView) rootView;

		return new PlayerCoverBinding((SimpleDraweeView) rootView, PlayingControlPanelThumbImageView);
	}
}
