/*
 * Finds writable storage folders and tells the user which path is in use. getSDCardInfoList first
 * asks the system to create the app's external files folders. It then scans the child folders of
 * the storage root and of fixed scan folders, adds fixed candidate paths, keeps only writable,
 * visible directories and sorts them by path. Each ExternalStorageInfo records whether a temp file
 * can really be created there, and the app's package files path under it. showCurrentPathToUser
 * shows a restriction dialog until the user picks the don't-remind button, and a toast after that.
 */
package com.zalvono.sylib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import android.widget.Toast;

import com.zalvono.sylib.core.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExternalStorageUtils {

	/**
	 * Folders whose child directories are scanned as candidate storages.
	 */
	static private final String[] EXTERNAL_STORAGE_SCAN_LIST = {"/Removable"};

	/**
	 * Paths tested as candidates themselves rather than scanned.
	 */
	static private final String[] EXTERNAL_STORAGE_LIST = {"/mnt/external_sd", "/sdcard/extStorage"};

	private static final String PREF_SHOW_KITKAT_SDCARD_RESTRICTION = "show_kitkat_sdcard_restriction";

	/**
	 * Directory name of emulated storage; getLocalRoot climbs one level past it.
	 */
	private static final String EMULATED = "emulated";

	static public class ExternalStorageInfo implements Comparable<ExternalStorageInfo> {
		public String mStoragePath;
		private String mPackagePath;
		private boolean mWritable;

		public ExternalStorageInfo(Context context, String path) {
			File storage = new File(path);
			// Writability is tested by creating a real temp file, not by File.canWrite.
			boolean isToWriteFolder = canCreateFile(storage);

			mStoragePath = path;
			mWritable = isToWriteFolder;
			// For example, "/storage/sdcard1" with package "com.example.app" gives
			// "/storage/sdcard1/Android/data/com.example.app/files/".
			mPackagePath = mStoragePath +
					(String.format("/Android/data/%s/files/", context.getPackageName()));
		}

		@Override
		public int compareTo(ExternalStorageInfo another) {
			return mStoragePath.compareTo(another.mStoragePath);
		}

		public String getPath() {
			return mStoragePath;
		}

		public String getPackagePath() {
			return mPackagePath;
		}

		public boolean isRestricted() {
			return !mWritable;
		}

		private static boolean canCreateFile(File folder) {
			boolean success = false;
			try {
				// createTempFile throws IOException when the folder does not accept the file, and
				// this leaves success false.
				File temp = File.createTempFile(".test-create-file.", ".tmp", folder);
				temp.delete();
				success = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return success;
		}
	}

	public static List<ExternalStorageInfo> getSDCardInfoList(Context context) {
		generatePackageFilesDironExternalStorage(context);
		List<ExternalStorageInfo> folderList = new ArrayList<ExternalStorageInfo>();
		for (String path : getLocalRootList(context)) {
			for (String subPath : getWritableFolder(path)) {
				File external = new File(subPath);
				// A candidate that passes canWrite here can still be marked restricted if
				// ExternalStorageInfo cannot create a file in it.
				if (external.isDirectory() && external.canWrite() && !external.isHidden()) {
					folderList.add(new ExternalStorageInfo(context, subPath));
				}
			}
		}

		for (String path : EXTERNAL_STORAGE_LIST) {
			File external = new File(path);
			if (external.isDirectory() && external.canWrite() && !external.isHidden()) {
				folderList.add(new ExternalStorageInfo(context, path));
			}
		}

		Collections.sort(folderList);
		return folderList;
	}

	private static ArrayList<String> getLocalRootList(Context context) {
		ArrayList<String> folderList = new ArrayList<String>();
		// The storage root comes first, followed by the fixed scan folders.
		folderList.add(getLocalRoot(context));
		for (String folder : EXTERNAL_STORAGE_SCAN_LIST) {
			folderList.add(folder);
		}
		return folderList;
	}

	private static String getLocalRoot(Context context) {
		String path = "/";
		// Falls back to "/" when primary storage is not mounted writable, so the children of the
		// filesystem root are scanned instead.
		if (checkSDCard()) {
			// For example, "/storage/emulated/0" has the parent "/storage/emulated", which is
			// named emulated, so the root becomes "/storage"; "/mnt/sdcard" gives "/mnt".
			File storage = Environment.getExternalStorageDirectory().getParentFile();
			if (storage.getName().equals(EMULATED)) {
				storage = storage.getParentFile();
			}
			path = storage.getAbsolutePath();
		}
		return path;
	}

	private static ArrayList<String> getWritableFolder(String folder_path) {
		ArrayList<String> folderList = new ArrayList<String>();

		File storage = new File(folder_path);
		if (storage.exists()) {
			// list() returns null for a non-directory or on an I/O error, and both cases give an
			// empty result.
			String[] mount = storage.list();
			if (mount != null && mount.length != 0) {
				for (String element : mount) {
					String path = storage.getAbsolutePath() + "/" + element;
					File external = new File(path);
					if (external.isDirectory() && external.canWrite() && !external.isHidden()) {
						folderList.add(path);
					}
				}
			}
		}
		return folderList;
	}

	public static boolean checkSDCard() {
		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = Environment.getExternalStorageDirectory().canWrite();

		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = false;
		} else {
			// Something else is wrong. It may be one of many other states, but all we need
			//  to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	private static void generatePackageFilesDironExternalStorage(Context context) {
		// lets the system create the app's package files folders on the external storages
		ContextCompat.getExternalFilesDirs(context, null);
	}

	public static void showCurrentPathToUser(final Context context, String path) {
		// Defaults to true, so the dialog keeps showing until the user opts out.
		boolean showWarning = getShowKitkatSdcardRestriction(context);

		if (showWarning) {
			AlertDialog ad = new AlertDialog.Builder(context)
				.setMessage(context.getString(R.string.message_sdcard_restriction_after_4_4, path))
				.setPositiveButton(R.string.str_ok, null)
				.setNegativeButton(R.string.dont_remind, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Saves the opt-out so that later calls show the toast instead.
						setShowKitkatSdcardRestriction(context, false);
					}
				})
				.create();
			ad.show();
		} else { // if we dont need to show the dialog, show a toast instead
			Toast.makeText(context, context.getString(R.string.current_path, path), Toast.LENGTH_LONG).show();
		}
	}

	private static boolean getShowKitkatSdcardRestriction(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, true);
	}

	private static void setShowKitkatSdcardRestriction(Context context, boolean show) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes the preference synchronously before returning.
		pref.edit().putBoolean(PREF_SHOW_KITKAT_SDCARD_RESTRICTION, show).commit();
	}
}
