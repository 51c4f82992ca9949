/*
 * Keeps cache files in a "/cache/" folder under the root folder, naming each by the 32-digit hex
 * MD5 of its path.
 */
package com.zalvono.lib.manager;

import java.io.File;

public class CacheFileManager extends AbstractFileManager {
	public static final String ENUM_MODE = "enum_mode";
	public enum EnumMode {
		CACHE_MODE,
		FORCE_MODE
	}
	
	private static final String CACHE_DIR = "/cache/";

	public CacheFileManager(File rootFolder) {
		super(CACHE_DIR, rootFolder);
	}

	@Override
	protected String encodeFilePath(String path) {
		return getMd5Hash(path);
	}	
}
