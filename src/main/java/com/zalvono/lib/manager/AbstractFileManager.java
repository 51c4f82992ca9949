package com.zalvono.lib.manager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Base for managers that keep one file per key in a single flat folder. Subclasses decide how a
 * key becomes a file name through encodeFilePath.
 */
public abstract class AbstractFileManager {
	protected String mPrefixFolderName = "";
	protected File mRootFolder = null;

	public AbstractFileManager(String prefixName, File rootFolder) {
		mPrefixFolderName = prefixName;
		mRootFolder = rootFolder;
	}

	/**
	 * Retrieve the base folder for client usage
	 * 
	 * @return Base folder path
	 */
	public final String getBaseFolderName() {
		// Plain string concatenation, so the prefix must start and end with a separator. For
		// example, root "/data" and prefix "/cache/" give "/data/cache/".
		return mRootFolder + mPrefixFolderName;
	}

	/**
	 * Clear files from this folder type
	 */
	public final void clearFiles() {
		String strProfileDir = mRootFolder + mPrefixFolderName;
		File profileDir = new File(strProfileDir);
		if (!profileDir.exists()) {
			// mkdir creates only the last level, so the root folder must already exist. A missing
			// folder has nothing to clear.
			profileDir.mkdir();
		} else {
			File[] files = new File(strProfileDir).listFiles();
			for (File file : files) {
				// Only direct children are removed, and results are ignored. File.delete fails on
				// a non-empty subfolder, so such folders stay.
				file.delete();
			}
		}
	}

	/**
	 * Find the latest modified filename
	 * 
	 * @return Latest name of the file in folder
	 */
	protected final String getLatestFilename() {
		// Returns null when the folder had to be created or holds no files.
		String folderName = getBaseFolderName();
		File profileDir = new File(folderName);
		String filename = null;
		if (!profileDir.exists()) {
			profileDir.mkdir(); // Not exist, make one
		} else {
			File[] files = new File(folderName).listFiles();
			if (files.length > 0) {
				// Sort by time, descending
				Arrays.sort(files, new Comparator<File>() {
					@Override
					public int compare(File f1, File f2) {
						// Arguments are swapped to sort newest first. Long.compare avoids the
						// overflow that subtracting timestamps could cause.
						return Long.compare(f2.lastModified(), f1.lastModified());
					}
				});

				filename = files[0].getAbsolutePath();
			}
		}

		return filename;
	}

	/**
	 * Store the content into a file under the base folder
	 * 
	 * @param filename
	 * @param content
	 * @return Success
	 */
	protected boolean createFile(String filename, String content) {
		String strFilePath = getFileRealPath(filename);
		File file = new File(strFilePath);

		return (createFile(file, content));
	}

	/**
	 * Create the file
	 * 
	 * @param file
	 * @param content
	 * @return Success
	 */
	protected boolean createFile(File file, String content) {
		boolean success = false;
		try {
			if (!file.exists()) {
				file.createNewFile();
			}

			// Existing content is replaced, not appended. Text is written in the platform default
			// charset.
			FileWriter writer = new FileWriter(file);
			writer.write(content);
			writer.close();
			success = true;

		} catch (IOException e) {
		}

		return success;
	}

	/**
	 * Delete the file from the base folder
	 * 
	 * @param filename
	 * @return Success
	 */
	public boolean removeFile(String filename) {
		String strCacheFile = getFileRealPath(filename);
		File file = new File(strCacheFile);
		// A missing file gives false, the same as a failed delete.
		return file.exists() ? file.delete() : false;
	}

	/**
	 * Get the absolute file path by the path
	 * 
	 * @param path
	 * @return Absolute file path
	 */
	public String getFileRealPath(String path) {
		String strCacheFile = getBaseFolderName();
		// No separator is inserted, so the encoded name lands right after the prefix's trailing
		// slash.
		return strCacheFile + encodeFilePath(path);
	}

	/**
	 * Encode the path into the file name used in the base folder
	 * 
	 * @param path
	 * @return Encoded file name
	 */
	abstract protected String encodeFilePath(String path);

	/**
	 * Read file
	 * 
	 * @param filename
	 * @return Reader of the file
	 * @throws FileNotFoundException
	 */
	protected BufferedReader readFile(String filename)
			throws FileNotFoundException {
		return readFile(new File(getFileRealPath(filename)));
	}

	/**
	 * Read file
	 * 
	 * @param file
	 * @return Reader of the file
	 * @throws FileNotFoundException
	 */
	protected BufferedReader readFile(File file) throws FileNotFoundException {
		// The caller owns the returned reader and must close it.
		return new BufferedReader(new FileReader(file));
	}

	/**
	 * Get the MD5 hash value of specified string
	 * 
	 * @param input
	 * @return MD5 value of input
	 */
	public static String getMd5Hash(String input) {
		String s = "";
		try {
			MessageDigest md5Code = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so the hash of non-ASCII input depends
			// on it.
			byte[] messageDigest = md5Code.digest(input.getBytes());
			// Signum 1 keeps the value non-negative, so the hex string has no minus sign.
			BigInteger number = new BigInteger(1, messageDigest);
			s = number.toString(16);
			// toString drops leading zeros. A digest starting with byte 0x0a yields 31 hex digits
			// and is padded back to 32.
			while (32 > s.length()) {
				s = "0" + s;
			}
		} catch (NoSuchAlgorithmException e) {
			// Without MD5, the raw input becomes the file name.
			s = input;
		}

		return s;
	}
}
