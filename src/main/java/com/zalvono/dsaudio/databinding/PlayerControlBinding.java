/*
 * Binds the player_control layout, exposing only its RelativeLayout root with no child views
 * looked up.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvono.dsaudio.R;

/**
 * A view binding implementation for player_control.xml.
 */
public final class PlayerControlBinding implements ViewBinding {
	@NonNull
	private final RelativeLayout rootView;

	private PlayerControlBinding(@NonNull RelativeLayout rootView) {
		this.rootView = rootView;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerControlBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is passed only for layout params; attaching is a separate addView, which
		// throws when attachToParent is true and parent is null.
		View root = inflater.inflate(R.layout.player_control, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerControlBinding bind(@NonNull View rootView) {
		if (rootView == null) {
			throw new NullPointerException("rootView");
		}

		// bind only casts, so any RelativeLayout is accepted whatever it contains; another view
		// type throws ClassCastException.
		return new PlayerControlBinding((RelativeLayout) rootView);
	}
}
