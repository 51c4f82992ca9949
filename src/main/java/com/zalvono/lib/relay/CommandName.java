package com.zalvono.lib.relay;

import java.util.Locale;

/**
 * Relay API command names; getString gives the lower-case form,
 * parseString maps it back.
 */
public enum CommandName {
	NOT_DEFINIED, GET_SERVER_INFO, REQUEST_TUNNEL;

	public String getString() {
		String raw = this.name();
		// Locale.US keeps the case mapping fixed on devices whose default locale maps letters such
		// as "i" differently.
		return raw.toLowerCase(Locale.US);
	}

	public static CommandName parseString(String string) {
		// A name matching no constant throws IllegalArgumentException, and null throws
		// NullPointerException.
		return valueOf(string.toUpperCase(Locale.US));
	}
}
