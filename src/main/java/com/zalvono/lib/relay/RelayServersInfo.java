/*
 * Holds the reply to a site-list request: a protocol version, an echoed command, an error code and
 * the list of relay server hosts. A caller creates an empty instance, passes the decoded reply to
 * parseJson, then reads the getters. Each field keeps its default until parseJson finds the
 * matching key.
 */
package com.zalvono.lib.relay;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayServersInfo {
	// for Serv.php
	public static final String GLOBAL_URL = "https://global.relay.example/Serv.php";

	public static final int IMPLEMENT_VERSION = 1;
	private static final String VERSION = "version";
	private static final String COMMAND = "command";
	private static final String ERRNO = "errno";
	private static final String SITES = "sites";

	private int mVersion = 0;
	private Errno mErrno = Errno.RELAY_ERR_UNKNOWN;
	private Command mCommand = Command.NOT_DEFINIED;
	/**
	 * Stays null when the reply has no "sites" array.
	 */
	private String[] mRelayServers;

	public static enum Command {
		NOT_DEFINIED, GET_SITE_LIST;

		public String toString() {
			// Locale.ENGLISH keeps case mapping independent of the device locale, so GET_SITE_LIST
			// becomes "get_site_list".
			return this.name().toLowerCase(Locale.ENGLISH);
		}

		public static Command parseString(String commandStr) {
			// Reverses toString: "get_site_list" yields GET_SITE_LIST, and an unknown name makes
			// valueOf throw IllegalArgumentException.
			return Command.valueOf(commandStr.toUpperCase(Locale.ENGLISH));
		}

	}

	public int getVersion() {
		return mVersion;
	}

	public Errno getErrno() {
		return mErrno;
	}

	public Command getCommand() {
		return mCommand;
	}

	public String[] getRelayServers() {
		return mRelayServers;
	}

	public boolean parseJson(JSONObject json) {
		try {

			if (json.has(VERSION)) {
				mVersion = json.getInt(VERSION);

			}

			if (json.has(COMMAND)) {

				try{
					mCommand = Command.parseString(json.getString(COMMAND));
				}catch(IllegalArgumentException e){
					mCommand = Command.NOT_DEFINIED;
				}
			}

			if (json.has(ERRNO)) {
				mErrno = Errno.getById(json.getInt(ERRNO));
			}

			if (json.has(SITES)) {
				JSONArray siteArray = json.getJSONArray(SITES);
				mRelayServers = new String[siteArray.length()];
				for (int i = 0; i < siteArray.length(); i++) {

					mRelayServers[i] = siteArray.getString(i);
				}
			}

			return true;
		} catch (JSONException e) {
			return false;
		}
	}
}
