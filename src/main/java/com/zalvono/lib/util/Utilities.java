/*
 * Static helpers for path and URL string handling, media-type checks by file extension, SDK-level
 * feature checks, storage and cache directory lookup, time and hash formatting, and mapping the
 * locale to a code. The cache helpers form a chain: getCachePath asks getExternalCacheDirPath,
 * which asks getExternalCacheDir. That method picks the platform external cache dir on API 8 and
 * up, or builds a folder under the external storage root on older levels, and getCachePath falls
 * back to the internal cache dir. The only mutable shared state is sVideoExts, built lazily by
 * isVideo; the other helpers keep no state between calls.
 */
package com.zalvono.lib.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.zalvono.sylib.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utilities {
	
	private static final String CACHE = "cache";
	private static final String NO_MEDIA_INDEX = ".nomedia";

	/**
	 * SDK levels on which isSupportSeek reports false; every other level counts as supported.
	 */
	private static int[] SEEK_PROBLEM_SDK = new int[] {
		android.os.Build.VERSION_CODES.DONUT,			//4
		android.os.Build.VERSION_CODES.ECLAIR,			//5
		android.os.Build.VERSION_CODES.ECLAIR_0_1,		//6
		android.os.Build.VERSION_CODES.ECLAIR_MR1		//7
	};
	
	/**
	 * SDK levels on which isSupportOGG reports false, which makes isAudio reject ".ogg" names
	 * there.
	 */
	private static int[] OGG_PROBLEM_SDK = new int[] {
		android.os.Build.VERSION_CODES.CUPCAKE,			//3
		android.os.Build.VERSION_CODES.DONUT,			//4
		android.os.Build.VERSION_CODES.ECLAIR,			//5
		android.os.Build.VERSION_CODES.ECLAIR_0_1,		//6
		android.os.Build.VERSION_CODES.ECLAIR_MR1		//7
	};
	
	/**
	 * Lowercase extensions without the dot, compared by isVideo against getFileExtension's
	 * lowercased result.
	 */
	private static final String[] VIDEO_FORMAT = { "gp","3g2", "asf", "dat", "divx", "dvr-ms", "m2t",
		"m2ts", "m4v", "mkv", "mp4", "mts", "mov", "qt", "tp", "trp",
		"ts", "vob", "wmv", "xvid", "ac3", "amr", "rm", "rmvb", "ifo", "mpeg", "mpg", "mpe",
		"m1v", "m2v", "mpeg1", "mpeg2", "mpeg4", "ogv", "webm", "flv", "avi", "swf", "f4v" };
	
	/**
	 * Built from VIDEO_FORMAT on the first isVideo call and reused afterwards.
	 */
	private static Set<String> sVideoExts = null;

	private static final long K_NUMBER = 1024L;
	private static final String[] sizeArr = { "byte", "KB", "MB", "GB" };

	private static final Pattern EMAIL_ADDRESS = Pattern
		.compile(
			"[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
			"\\@" +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
			"(" +
			"\\." +
			"[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
			")+"
		);
	
	/**
	 * Hashes the input's bytes in the platform default charset and returns 32 lowercase hex
	 * digits. If MD5 is unavailable, the input itself is returned unchanged.
	 */
	public static String getMd5Hash(String input) {
		String md5 = "";
		MessageDigest md5Code;
		try {
			md5Code = MessageDigest.getInstance("MD5");
			byte[] messageDigest = md5Code.digest(input.getBytes());
			// Signum 1 makes the digest an unsigned number, so toString(16) gives no minus sign
			// but drops leading zero nibbles, which the loop below restores.
			BigInteger md5Digest = new BigInteger(1, messageDigest);
			md5 = md5Digest.toString(16);
			while (32 > md5.length()) {  //pad with leading '0' to 32 hex digits
				md5 = "0" + md5;
			}
		} catch (NoSuchAlgorithmException e) {
			md5 = input;
		}
		return md5;
	}

	public static String stripeUrlPath(String path) {
		String url = path;
		if (path.startsWith("http")) {
			int count = 3;
			int pos = 0;
			while (count > 0) {
				int find = url.indexOf("/", pos);
				if (find < 0)
					break;
				count--;
				pos = find + 1;
			}
			if (0 == count)
				url = path.substring(pos);
		}
		return url;
	}
	
	/**
	 * Joins two makeTimeString results, e.g. (75, 3700) gives "1:15 / 1:1:40".
	 */
	public static String makeTimeStamp(long position, long duration) {
		return makeTimeString(position) + " / " + makeTimeString(duration);
	}

	/**
	 * Takes whole seconds. The hour part appears only when nonzero, and seconds are padded to two
	 * digits but minutes are not, e.g. 3605 gives "1:0:05" and 65 gives "1:05".
	 */
	public static String makeTimeString(long secs) {
		String strTime = "";
		long hour = secs / 3600;
		long min = (secs / 60) % 60;
		long sec = secs % 60;
		if (hour > 0) {
			strTime += String.valueOf(hour);
			strTime += ":";
		}
		strTime += String.valueOf(min);
		strTime += ":";
		if (sec < 10)
			strTime += "0";
		strTime += String.valueOf(sec);
		return strTime;
	}

	/**
	 * <br>利用"/"做分隔符來分析檔名的階層，存放的順序相當於file
	 * path的階層順序(tree)，根目錄在最前面
	 * <p>
	 * 如當path為"/A/B/C/mytext.txt"，則回傳值為
	 * "/"、"/A"、"/A/B"、"/A/B/C"、"/A/B/C/mytext.txt"
	 * 
	 * @param path
	 * @return 回傳一ArrayList，存放著分析的結果
	 */
	public static ArrayList<String> getPathHierarchy(String path) {
		ArrayList<String> list = new ArrayList<String>();
		int pos = 0;
		list.add("/"); // root
		while (true) {
			// Searching from pos + 1 skips a leading "/" at index 0, and a relative path still
			// gets "/" as its first entry.
			pos = path.indexOf("/", pos + 1);
			if (pos <= 0)
				break;
			list.add(path.substring(0, pos)); // not include '/' of end
		}
		// For "/A/B/" the loop already added "/A" and "/A/B", so the path is not added a second
		// time.
		if (!path.endsWith("/")) { // path does not end with a separator
			list.add(path); // add the file of last hierarchy
		}
		return list;
	}

	/**
	 * Strips one trailing "/" and returns the text after the last remaining "/", e.g. "/A/B/"
	 * gives "B". Names with no slash, or of length one or less after trimming, come back as they
	 * are, so "/" gives "".
	 */
	public static String getLastName(String name) {
		if (name.endsWith("/")) {
			int last = name.length() - 1;
			name = name.substring(0, last);
		}

		int lastPos = name.lastIndexOf("/");
		if (lastPos < 0 || 1 >= name.length()) {
			return name;
		} else {
			return name.substring(lastPos + 1);
		}
	}
	
	/**
	 * Any name without an extension counts as a folder, so "README" is a folder and "dir.v2" is
	 * not.
	 */
	public static boolean isFolder(String path) {
		return "".equals(getFileExtension(path));
	}
	
	/**
	 * A dot at index 0 is ignored, so ".nomedia" has no extension, and a trailing dot yields "".
	 * Null input gives "".
	 */
	public static String getFileExtension(String fileName) {
		if(fileName != null){
			int pos = fileName.lastIndexOf(".");
			if (pos > 0)
				return fileName.substring(pos + 1).toLowerCase(Locale.US);
		}
		return "";
	}
	
	public static String convertDirPath(String name) {
		if (!name.endsWith("/")){
			return name + "/";
		}
		return name;
	}
	
	/**
	 * Returns the text before the last "/", e.g. "/A/B/c.txt" gives "/A/B" and "/c.txt" gives "".
	 * Strings without a slash, or of length one, are returned unchanged.
	 */
	public static String getDirPath(String name) {
		int lastPos = name.lastIndexOf("/");
		if (lastPos < 0 || 1 >= name.length()) {
			return name;
		} else {
			return name.substring(0, lastPos);
		}
	}
		
	/**
	 * Removes every trailing "/", so "/" becomes "".
	 */
	public static String removeRedundantPath(String name) {
		String path = new String(name);
		while(path.endsWith("/")){
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}
	
	/**
	 * @deprecated Use {@link FileUtils#byteCountToDisplaySize(long, int)} instead
	 */
	@Deprecated
	public static String getLengthString(long contentLength) {
		return FileUtils.byteCountToDisplaySize(contentLength, 3);
	}
	
	public static boolean hasSDCard() {
		String externalStorageState = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(externalStorageState);
	}
		
	/**
	 * @param path local file or folder path
	 * @return return file path free space
	 */
	public static long getFreeSizeByPath(String path) {
		File fileAtRoot = new File(path);
		// A file path, or a path that does not exist, is replaced by its parent string from
		// getDirPath; File.getFreeSpace returns 0 for a path that does not name an existing
		// location.
		if (!fileAtRoot.isDirectory()) { 
			String dirPath = Utilities.getDirPath(path);
			fileAtRoot = new File(dirPath);
		}
		return fileAtRoot.getFreeSpace();
	}
	
	/**
	 * Returns true only when external storage is mounted and size exceeds the available bytes;
	 * with no mounted card it reports not full.
	 */
	public static boolean isSDCardFull(long size) {
		boolean rt = false;
		if (Utilities.hasSDCard()) {
			File root = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(root.getPath());
			// The cast to long comes before the multiply, so block size times block count is
			// computed in 64 bits instead of overflowing int.
			long availSize = (long) sf.getBlockSize()
					* sf.getAvailableBlocks();
			if (size > availSize) {
				rt = true;
			}
		}
		return rt;
	}
	
	/**
	 * Last dot-separated segment of the package name, e.g. "com.example.app" gives "app"; a name
	 * without a dot is returned whole.
	 */
	public static String getPackageLastName(Context context){
		String folder = context.getPackageName();
		int pos = folder.lastIndexOf(".");
		if (pos > 0){
			folder = folder.substring(pos + 1);
		}
		return folder;
	}
	
	/**
	 * On API 8 and up this returns the platform's app-specific external cache dir, or null if it
	 * is missing or not writable. Older levels get "<external root>/<last package segment>/cache",
	 * and the File is returned whether or not mkdirs succeeded.
	 */
	public static File getExternalCacheDir(Context context) {
		File cacheDir = null;
		String folderName = getPackageLastName(context);
		if (Utilities.isSupportExternalCacheDir()) {
			cacheDir = context.getExternalCacheDir();
			if (cacheDir == null || !cacheDir.canWrite()){
				cacheDir = null;
			}
		}
		else {
			if (Utilities.hasSDCard()) {
				File root = Environment.getExternalStorageDirectory();
				if (root != null && root.canWrite()) {
					String path = root.getAbsolutePath() + "/" + folderName + "/" + CACHE;
					File dir = new File(path);
					if (!dir.isDirectory() || !dir.exists()) {
						dir.mkdirs();
					}
					cacheDir = dir;
				}
			}
		}
		return cacheDir;
	}
	
	public static String getExternalCacheDirPath(Context context) {
		String path = null;
		File cacheDir = getExternalCacheDir(context);
		if (null != cacheDir)
			path = cacheDir.getAbsolutePath();
		return path;
	}
	
	/**
	 * Returns root + "/" + cache, or null when there is no cache root, the subdirectory is not
	 * writable, or the ".nomedia" file cannot be created.
	 */
	public static String getCachePath(Context context, String cache) {
		// Try to get external cache dir firstly. Using system default if fail
		String root = getExternalCacheDirPath(context);
		if (root == null) {
			File cacheDir = context.getCacheDir();
			if (cacheDir == null) {
				return null;
			}
			root = cacheDir.getAbsolutePath();
		}

		String path = root + "/" + cache;
		File dir = new File(path);
		if (!dir.isDirectory() || !dir.exists()) {
			dir.mkdirs();
		}
		// A directory that mkdirs could not create is not writable, so a failed creation surfaces
		// here as null.
		if (dir.canWrite() == false) {
			path = null;
		}
		else {
			//Keep media scanners (gallery) out of the cache root
			String index = root + "/" + NO_MEDIA_INDEX;
			File file = new File(index);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					path = null;
				}
			}
		}
		return path;
	}

	/**
	 * Formats "versionName-versionCode" with the code zero-padded to three digits, e.g. name "2.1"
	 * and code 7 give "2.1-007". Returns null when the package is not found.
	 */
	public static String getVersionName(Context context, Class<?> cls) {
		String ret = null;
		try {
			ComponentName comp = new ComponentName(context, cls);
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			ret = String.format(Locale.US, "%s-%03d", pinfo.versionName, pinfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			// ignore
		}
		return ret;
	}
	
	/**
	 * A case-insensitive prefix test, so "https" and any other string beginning "http" also match.
	 */
	public static boolean isHttpURL(String path) {
		if(path.toLowerCase(Locale.US).startsWith("http")) {
			return true;
		}
		return false;
	}
	
	/**
	 * Lowercases the name and checks extensions in order. Only .mp3, .ogg where isSupportOGG
	 * holds, .flac on API 12 and up, and .wav when bIsURL is false return true; every other name,
	 * including unlisted extensions, returns false.
	 */
	public static boolean isAudio(boolean bIsURL, String fileName) {
		fileName = fileName.toLowerCase(Locale.US);
		if (fileName.endsWith(".mp3"))
			return true;
		if (fileName.endsWith(".3gp") || fileName.endsWith(".mp4"))
			return false; // treated as video
		if (fileName.endsWith(".m4a") || fileName.endsWith(".m4b")) {
			return false;
		}
		if (fileName.endsWith(".aac")) {
			return false;
		}
		if (fileName.endsWith(".ogg")) {
			return isSupportOGG();
		}
		if (fileName.endsWith(".ts")) {
			return false;
		}
		if (fileName.endsWith(".flac")) {
			int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
			if (android.os.Build.VERSION_CODES.HONEYCOMB_MR1 <= sdkVer) {
				return true;
			} else {
				return false;
			}
		}
		if (fileName.endsWith(".mkv")) {
			return false;
		}
		if (fileName.endsWith(".wav")) { // wav is audio only when played locally
			if (bIsURL)
				return false;
			else
				return true;
		}
		return false;
	}
	
	public static boolean isSupportHttpsStreaming() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		// True on API 12 (HONEYCOMB_MR1) and later.
		if (android.os.Build.VERSION_CODES.HONEYCOMB_MR1 <= sdkVer) {
			return true;
		}
		return false;
	}
	
	public static boolean isSupportOGG() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		// Only the listed levels fail, so every newer level counts as supporting OGG.
		for (int pVer : OGG_PROBLEM_SDK) {
			if (pVer == sdkVer) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The extension is lowercased first, so "clip.MKV" matches; a name without an extension gives
	 * "", which is not in the set.
	 */
	public static boolean isVideo(String fileName) {
		if (sVideoExts == null)
			sVideoExts = new HashSet<String>(Arrays.asList(VIDEO_FORMAT));
		return sVideoExts.contains(Utilities.getFileExtension(fileName));
	}
	
	public static boolean isSupportSeek() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		for (int pVer : SEEK_PROBLEM_SDK) {
			if (pVer == sdkVer) {
				return false;
			}
		}
		return true;
	}
	
	public static boolean isPicture(String filename) {
		// Lowercasing makes the suffix test case-insensitive, and the dot must be present, so a
		// bare "jpg" fails.
		filename = filename.toLowerCase(Locale.US);
		if (filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png") ||
				filename.endsWith(".bmp") || filename.endsWith(".gif")) {
			return true;
		}
		return false;
	}
	
	public static boolean isPDF(String filename) {
		filename = filename.toLowerCase(Locale.US);
		if (filename.endsWith(".pdf")) {
			return true;
		}
		return false;
	}
	
	static public boolean isSupportMulticastLock() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		// True from API 4 (DONUT) onward.
		if (android.os.Build.VERSION_CODES.DONUT <= sdkVer) {
			return true;
		}
		return false;
	}


	public static int getSDKVersion(){
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);

		return sdkVer;
	}

	public static boolean isSupportExternalCacheDir() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		// API 8 (FROYO) and up; getExternalCacheDir uses this result to choose its branch.
		if (android.os.Build.VERSION_CODES.FROYO <= sdkVer) {
			return true;
		}
		return false;
	}
	
	public static boolean isSupportGestureScale() {
		int sdkVer = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		if (android.os.Build.VERSION_CODES.FROYO <= sdkVer) {
			return true;
		}
		return false;
	}

	/**
	 * Maps the current configuration locale to a three-letter code from langMap. Unmapped results
	 * fall back to Locale.ENGLISH.toString(), which is "en" and not the mapped "enu".
	 */
	public static String getLanguageString(Context context){
		
		Map<String, String> langMap = new HashMap<String, String>();
		langMap.put("cs", "csy");
		langMap.put("da", "dan");
		langMap.put("nl", "nld");
		langMap.put("en", "enu");
		langMap.put("fr", "fre");
		langMap.put("de", "ger");
		langMap.put("hu", "hun");
		langMap.put("it", "ita");
		langMap.put("ja", "jpn");
		langMap.put("ko", "krn");
		langMap.put("no", "nor");
		langMap.put("nb", "nor");
		langMap.put("nn", "nor");
		langMap.put("pl", "plk");
		langMap.put("pt_BR", "ptb");
		langMap.put("pt", "ptg");
		langMap.put("ru", "rus");
		langMap.put("zh_CN", "chs");
		langMap.put("zh_TW", "cht");
		langMap.put("es", "spn");
		langMap.put("sv", "sve");
		langMap.put("tr", "trk");

		Configuration conf = context.getResources().getConfiguration();
		String lang = conf.locale.getLanguage();
		// Chinese uses the full locale string, so only "zh_CN" and "zh_TW" find a code, while
		// other regions fall to the default.
		if (lang.equals(Locale.CHINESE.toString())){
			lang = conf.locale.toString(); // to check that is TW or CN
		}else if(lang.equals("pt")){ 
			String lang2 = conf.locale.toString(); // to check that is PT or BR
			if (lang2.equals("pt_BR")){
				lang = lang2;
			}
		}

		lang = langMap.get(lang);
		if(TextUtils.isEmpty(lang)){
			lang = Locale.ENGLISH.toString();
		}
		return lang;
	}

	/**
	 * Saves the four padding values before setBackgroundResource and restores them afterwards,
	 * since a background drawable with its own padding can replace the view's padding.
	 */
	public static void resetBackgroundAndPadding(View v, int resid) {
		int left = v.getPaddingLeft();
		int top = v.getPaddingTop();
		int right = v.getPaddingRight();
		int bottom = v.getPaddingBottom();
		v.setBackgroundResource(resid);
		v.setPadding(left, top, right, bottom);
	}

	/**
	 * The whole string must match EMAIL_ADDRESS; a partial match such as an address followed by a
	 * space fails.
	 */
	public static boolean validEmail(String email) {
		Matcher m = EMAIL_ADDRESS.matcher(email);
		return m.matches();
	}
}
