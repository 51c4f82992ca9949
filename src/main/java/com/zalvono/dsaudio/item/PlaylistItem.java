package com.zalvono.dsaudio.item;

import android.os.Bundle;

import com.zalvono.dsaudio.publicsharing.item.ShareLinkConfig;

/**
 * A playlist of the server: personal or shared with everyone, normal or smart.
 */
public class PlaylistItem extends Item {
	private static final String ATT_SHARE_LINK = "share_link";

	/**
	 * Never null. A playlist read from a bundle without a share link keeps this default.
	 */
	private ShareLinkConfig mShareLinkConfig = new ShareLinkConfig();

	public PlaylistItem(ItemType type, String id, String title) {
		super(type, id, title);
	}

	public static PlaylistItem generatePlaylistWithType(ItemType type, String id, String name) {
		return new PlaylistItem(type, id, name);
	}

	public boolean isPersonal() {
		ItemType type = getType();
		return type == ItemType.PERSONAL_NORMAL || type == ItemType.PERSONAL_SMART
				|| type == ItemType.PERSONAL_NORMAL_NEW;
	}

	/** A normal playlist holds chosen songs; a smart one is filled by rules on the server. */
	public boolean isNormal() {
		ItemType type = getType();
		// Anything not smart counts as normal, including the non-playlist item types.
		return type != ItemType.PERSONAL_SMART && type != ItemType.SHARED_SMART;
	}

	/** A copy of the playlist's public link settings, for the editor to change. */
	public ShareLinkConfig generateShareLinkConfig() {
		// Cloned, so the editor's changes reach this playlist only through setShareLinkConfig.
		return mShareLinkConfig.clone();
	}

	public void setShareLinkConfig(ShareLinkConfig config) {
		// The reference is stored as is, so later changes to config show up here.
		mShareLinkConfig = config;
	}

	@Override
	public Bundle getBundle() {
		Bundle bundle = super.getBundle();
		bundle.putBundle(ATT_SHARE_LINK, mShareLinkConfig.toBundle());
		return bundle;
	}

	public static PlaylistItem fromBundle(Bundle bundle) {
		PlaylistItem playlist = new PlaylistItem(ItemType.fromId(bundle.getInt(ATT_TYPE)),
				bundle.getString(ATT_ID), bundle.getString(ATT_TITLE));
		// Bundles written without a share link leave the default config in place.
		Bundle shareLink = bundle.getBundle(ATT_SHARE_LINK);
		if (shareLink != null) {
			playlist.mShareLinkConfig = ShareLinkConfig.fromBundle(shareLink);
		}
		return playlist;
	}
}
