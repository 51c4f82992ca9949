/*
 * Maps document type names to kinds of help page. For each kind it gives a bundled asset URL
 * template, an optional online template and a title resource. The templates hold [LOCALE],
 * [APP_NAME] and [VERSION] placeholders for the caller to fill. checkUrlExist tests whether a
 * filled local URL names an asset that is present.
 */
package com.zalvono.sylib.ui3.help;

import android.content.Context;
import android.content.res.AssetManager;

import com.zalvono.sylib.ui3.R;

import java.io.IOException;

public enum DocumentType {
	Unknown,
	Help,
	About,
	WhatsNew,
	Faq;

	/**
	 * getType matches these names case-insensitively, so "faq" and "FAQ" both give Faq.
	 */
	public static final String HELP = "Help";
	public static final String ABOUT = "About";
	public static final String WHATS_NEW = "WhatsNew";
	public static final String FAQ = "FAQ";

	private static final String DEFAULT_HELP_URL = "file:///android_asset/data/[LOCALE]/help.html";
	private static final String DEFAULT_ABOUT_URL = "file:///android_asset/data/[LOCALE]/about.html";
	private static final String DEFAULT_WHATS_NEW_URL = "file:///android_asset/data/[LOCALE]/whats_new.html";
	private static final String DEFAULT_FAQ_URL = "file:///android_asset/data/[LOCALE]/faq.html";
	private static final String ONLINE_WHATS_NEW_URL = "https://mobile.zalvono.com/mnews/[VERSION]/Android-[APP_NAME]/[LOCALE]/whats_new.html";
	private static final String ONLINE_FAQ_URL = "https://mobile.zalvono.com/mfaq/Android-[APP_NAME]/[LOCALE]/faq.html";

	/**
	 * Prefix of every local template. checkUrlExist strips this many characters to get an
	 * asset-relative path, and Unknown gets this bare prefix.
	 */
	private static final String DEFAULT_URL = "file:///android_asset/";

	public boolean hasOnline() {
		// Only these two kinds have an online template; the others get "" from
		// getOnlineUrlTemplate.
		return WhatsNew.equals(this) || Faq.equals(this);
	}

	public String getOnlineUrlTemplate() {
		String urlTemplate = "";
		if (WhatsNew.equals(this)) {
			urlTemplate = ONLINE_WHATS_NEW_URL;
		} else if (Faq.equals(this)) {
			urlTemplate = ONLINE_FAQ_URL;
		}
		return urlTemplate;
	}

	public String getLocalUrlTemplate() {
		String urlTemplate = DEFAULT_URL;
		if (WhatsNew.equals(this)) {
			urlTemplate = DEFAULT_WHATS_NEW_URL;
		} else if (Help.equals(this)) {
			urlTemplate = DEFAULT_HELP_URL;
		} else if (About.equals(this)) {
			urlTemplate = DEFAULT_ABOUT_URL;
		} else if (Faq.equals(this)) {
			urlTemplate = DEFAULT_FAQ_URL;
		}
		return urlTemplate;
	}

	public int getTitleId() {
		// Unknown keeps 0, which callers treat as having no title.
		int resId = 0;
		if (WhatsNew.equals(this)) {
			resId = R.string.str_whatsnew;
		} else if (Help.equals(this)) {
			resId = R.string.str_help;
		} else if (About.equals(this)) {
			resId = R.string.str_about;
		} else if (Faq.equals(this)) {
			resId = R.string.str_faq;
		}
		return resId;
	}

	public static DocumentType getType(String typeName) {
		// A null or unmatched name gives Unknown, since equalsIgnoreCase(null) returns false.
		DocumentType type = Unknown;
		if (HELP.equalsIgnoreCase(typeName)) {
			type = Help;
		} else if (ABOUT.equalsIgnoreCase(typeName)) {
			type = About;
		} else if (WHATS_NEW.equalsIgnoreCase(typeName)) {
			type = WhatsNew;
		} else if (FAQ.equalsIgnoreCase(typeName)) {
			type = Faq;
		}
		return type;
	}

	public static boolean checkUrlExist(Context context, String path) {
		AssetManager assetManager = context.getAssets();
		String assetPath = path.substring(DEFAULT_URL.length());
		boolean exists = false;
		try {
			// A successful open is the whole test; an IOException means the asset is absent.
			assetManager.open(assetPath);
			exists = true;
		} catch (IOException ignore) {
		}
		return exists;
	}
}
