/*
 * Binds the player_item layout, whose root is a CheckableLinearLayout holding ImageViews with ids
 * player_info and player_lock and a CheckedTextView player_name. bind finds those three children
 * by id in order, reuses the root itself as playerLayout, and throws with the resource name of the
 * first child that is missing.
 */
package com.zalvono.dsaudio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvono.dsaudio.R;
import com.zalvono.lib.widget.CheckableLinearLayout;

/**
 * A view binding implementation for player_item.xml.
 */
public final class PlayerItemBinding implements ViewBinding {
	@NonNull
	private final CheckableLinearLayout rootView;

	@NonNull
	public final ImageView playerInfo;

	/**
	 * Refers to the same view as rootView.
	 */
	@NonNull
	public final CheckableLinearLayout playerLayout;

	@NonNull
	public final ImageView playerLock;

	@NonNull
	public final CheckedTextView playerName;

	private PlayerItemBinding(@NonNull CheckableLinearLayout rootView, @NonNull ImageView playerInfo,
			@NonNull CheckableLinearLayout playerLayout, @NonNull ImageView playerLock,
			@NonNull CheckedTextView playerName) {
		this.rootView = rootView;
		this.playerInfo = playerInfo;
		this.playerLayout = playerLayout;
		this.playerLock = playerLock;
		this.playerName = playerName;
	}

	@Override
	@NonNull
	public CheckableLinearLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static PlayerItemBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The parent is used only for layout params; a true attachToParent with a null parent
		// throws in addView.
		View root = inflater.inflate(R.layout.player_item, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static PlayerItemBinding bind(@NonNull View rootView) {
		// id holds the first required view that could not be found.
		int id;
		// id is set before each search so that a break leaves it on the missing view; if
		// player_lock is absent, for example, id holds R.id.player_lock and player_name is never
		// searched.
		missingId: {
			id = R.id.player_info;
			ImageView playerInfo = ViewBindings.findChildViewById(rootView, id);
			if (playerInfo == null) {
				break missingId;
			}

			// The root is cast rather than searched for, because findChildViewById looks only at
			// descendants and would not match the root's own id.
			CheckableLinearLayout playerLayout = (CheckableLinearLayout) rootView;

			id = R.id.player_lock;
			ImageView playerLock = ViewBindings.findChildViewById(rootView, id);
			if (playerLock == null) {
				break missingId;
			}

			id = R.id.player_name;
			CheckedTextView playerName = ViewBindings.findChildViewById(rootView, id);
			if (playerName == null) {
				break missingId;
			}

			return new PlayerItemBinding((CheckableLinearLayout) rootView, playerInfo, playerLayout,
					playerLock, playerName);
		}
		// Reached only through a break; getResourceName renders the id as a full resource name for
		// the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
