/*
 * Binds the player_chooser layout, a LinearLayout holding back and OK buttons in a button row, a
 * divider, two ListViews and an included progress view. bind looks up each required child in a
 * fixed order and stops at the first one that is absent, turning its id into a resource name for
 * the exception message. The progress view is wrapped in its own ProgressBinding, so callers reach
 * its contents through playerChooserProgress rather than through a raw View.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;

/**
 * A view binding implementation for player_chooser.xml.
 */
public final class PlayerChooserBinding implements ViewBinding {
	@NonNull
	private final LinearLayout rootView;

	@NonNull
	public final Button PlayerChooserBtnBack;

	@NonNull
	public final Button PlayerChooserBtnOK;

	@NonNull
	public final LinearLayout PlayerChooserButtonLayout;

	@NonNull
	public final View divider;

	@NonNull
	public final ListView groupPlayerEditor;

	/**
	 * Nested binding for the included progress layout, built by ProgressBinding.bind from the
	 * child view found below.
	 */
	@NonNull
	public final ProgressBinding playerChooserProgress;

	@NonNull
	public final ListView singlePlayerChooser;

	private PlayerChooserBinding(@NonNull LinearLayout rootView, @NonNull Button PlayerChooserBtnBack,
			@NonNull Button PlayerChooserBtnOK, @NonNull LinearLayout PlayerChooserButtonLayout,
			@NonNull View divider, @NonNull ListView groupPlayerEditor,
			@NonNull ProgressBinding playerChooserProgress,
			@NonNull ListView singlePlayerChooser) {
		this.rootView = rootView;
		this.PlayerChooserBtnBack = PlayerChooserBtnBack;
		this.PlayerChooserBtnOK = PlayerChooserBtnOK;
		this.PlayerChooserButtonLayout = PlayerChooserButtonLayout;
		this.divider = divider;
		this.groupPlayerEditor = groupPlayerEditor;
		this.playerChooserProgress = playerChooserProgress;
		this.singlePlayerChooser = singlePlayerChooser;
	}

	@Override
	@NonNull
	public LinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerChooserBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerChooserBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout params; passing attachToParent true with a null
		// parent throws in addView.
		View root = inflater.inflate(R.layout.player_chooser, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerChooserBinding bind(@NonNull View rootView) {
		// id holds the first required view that could not be found.
		int id;
		// Each step sets id before searching, so a break out of this block leaves id naming the
		// view that was not found; reaching the return means all seven lookups succeeded.
		missingId: {
			id = R.id.PlayerChooser_BtnBack;
			// findChildViewById searches the root's children rather than the root itself and
			// returns null when nothing matches.
			Button PlayerChooserBtnBack = ViewBindings.findChildViewById(rootView, id);
			if (PlayerChooserBtnBack == null) {
				break missingId;
			}

			id = R.id.PlayerChooser_BtnOK;
			Button PlayerChooserBtnOK = ViewBindings.findChildViewById(rootView, id);
			if (PlayerChooserBtnOK == null) {
				break missingId;
			}

			id = R.id.PlayerChooser_ButtonLayout;
			LinearLayout PlayerChooserButtonLayout = ViewBindings.findChildViewById(rootView, id);
			if (PlayerChooserButtonLayout == null) {
				break missingId;
			}

			id = R.id.divider;
			View divider = ViewBindings.findChildViewById(rootView, id);
			if (divider == null) {
				break missingId;
			}

			id = R.id.group_player_editor;
			ListView groupPlayerEditor = ViewBindings.findChildViewById(rootView, id);
			if (groupPlayerEditor == null) {
				break missingId;
			}

			id = R.id.player_chooser_progress;
			View playerChooserProgress = ViewBindings.findChildViewById(rootView, id);
			if (playerChooserProgress == null) {
				break missingId;
			}
			// Wrapped right away, before the last lookup, so a failure inside ProgressBinding.bind
			// surfaces ahead of a missing single_player_chooser.
			ProgressBinding binding_playerChooserProgress = ProgressBinding.bind(playerChooserProgress);

			id = R.id.single_player_chooser;
			ListView singlePlayerChooser = ViewBindings.findChildViewById(rootView, id);
			if (singlePlayerChooser == null) {
				break missingId;
			}

			// The root is cast to LinearLayout only after every lookup has succeeded.
			return new PlayerChooserBinding((LinearLayout) rootView, PlayerChooserBtnBack,
					PlayerChooserBtnOK, PlayerChooserButtonLayout, divider, groupPlayerEditor,
					binding_playerChooserProgress, singlePlayerChooser);
		}
		// getResourceName turns the numeric id into its package:type/entry form, so a missing back
		// button reports the full PlayerChooser_BtnBack resource name.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
