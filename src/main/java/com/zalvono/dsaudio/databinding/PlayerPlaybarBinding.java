/*
 * Binds the player_playbar layout, a FrameLayout holding duration and playing-time TextViews and
 * an included seek bar. bind looks up the three children in order, wraps the seek bar view in a
 * nested SeekbarTrackMatchParrentBinding, and reuses the root as PlayingControlPanelSeekBarPanel;
 * the resource name of the first missing child goes into the thrown NullPointerException.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * A view binding implementation for player_playbar.xml.
 */
public final class PlayerPlaybarBinding implements ViewBinding {
	@NonNull
	private final FrameLayout rootView;

	@NonNull
	public final TextView PlayingControlPanelDuration;

	@NonNull
	public final TextView PlayingControlPanelPlayingTime;

	/**
	 * Nested binding for the included seek bar rather than the raw View; its inner views are
	 * reached through it.
	 */
	@NonNull
	public final SeekbarTrackMatchParrentBinding PlayingControlPanelSeekBar;

	/**
	 * Same FrameLayout as rootView.
	 */
	@NonNull
	public final FrameLayout PlayingControlPanelSeekBarPanel;

	private PlayerPlaybarBinding(@NonNull FrameLayout rootView,
			@NonNull TextView PlayingControlPanelDuration,
			@NonNull TextView PlayingControlPanelPlayingTime,
			@NonNull SeekbarTrackMatchParrentBinding PlayingControlPanelSeekBar,
			@NonNull FrameLayout PlayingControlPanelSeekBarPanel) {
		this.rootView = rootView;
		this.PlayingControlPanelDuration = PlayingControlPanelDuration;
		this.PlayingControlPanelPlayingTime = PlayingControlPanelPlayingTime;
		this.PlayingControlPanelSeekBar = PlayingControlPanelSeekBar;
		this.PlayingControlPanelSeekBarPanel = PlayingControlPanelSeekBarPanel;
	}

	@Override
	@NonNull
	public FrameLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerPlaybarBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerPlaybarBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params; a true attachToParent with a null parent throws
		// in addView.
		View root = inflater.inflate(R.layout.player_playbar, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerPlaybarBinding bind(@NonNull View rootView) {
		// id holds the first required view that could not be found.
		int id;
		// Because id is assigned before every lookup, a break leaves it naming the absent view;
		// with the duration missing, id is R.id.PlayingControlPanel_Duration and nothing further
		// is searched.
		missingId: {
			id = R.id.PlayingControlPanel_Duration;
			TextView PlayingControlPanelDuration = ViewBindings.findChildViewById(rootView, id);
			if (PlayingControlPanelDuration == null) {
				break missingId;
			}

			id = R.id.PlayingControlPanel_PlayingTime;
			TextView PlayingControlPanelPlayingTime = ViewBindings.findChildViewById(rootView, id);
			if (PlayingControlPanelPlayingTime == null) {
				break missingId;
			}

			id = R.id.PlayingControlPanel_SeekBar;
			View PlayingControlPanelSeekBar = ViewBindings.findChildViewById(rootView, id);
			if (PlayingControlPanelSeekBar == null) {
				break missingId;
			}
			// The seek bar is wrapped as soon as it is found, so a failure inside the nested bind
			// comes before the root is cast below.
			SeekbarTrackMatchParrentBinding binding_PlayingControlPanelSeekBar = SeekbarTrackMatchParrentBinding.bind(PlayingControlPanelSeekBar);

			// The panel is the root itself, cast rather than looked up, since the child search
			// never matches the root.
			FrameLayout PlayingControlPanelSeekBarPanel = (FrameLayout) rootView;

			return new PlayerPlaybarBinding((FrameLayout) rootView, PlayingControlPanelDuration,
					PlayingControlPanelPlayingTime, binding_PlayingControlPanelSeekBar,
					PlayingControlPanelSeekBarPanel);
		}
		// Reached only through a break, with id already naming the absent view.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
