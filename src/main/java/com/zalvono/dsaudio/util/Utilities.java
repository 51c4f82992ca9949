package com.zalvono.dsaudio.util;

import android.os.Build;
import android.text.TextUtils;

import com.zalvono.dsaudio.provider.DatabaseAccesser;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 
 * This class contains tools to check device capability and 
 * income streaming type and feature ability
 *
 */
public class Utilities {
	
	/* belows record the problem SDK group and their audio problem issue */
	
	/* songs not seekable list */
	private static int[] SEEK_PROBLEM_SDK = {
		4,
		5,
		6,
		7,
	};
	
	/* OGG format file not supported list */
	private static int[] OGG_PROBLEM_SDK = {
		3,
		4,
		5,
		6,
		7,
	};
	
	/*
	 * public static boolean isHttpURL(String url)
	 * parse if it's a http url
	 * parm	: String url
	 * return	: true if it's an http url, otherwise return false
	 */
	public static boolean isHttpURL(String url) {
		// Any string beginning with "http" matches, so "https" URLs count too; the check ignores
		// case and throws on a null url.
		return (url.toLowerCase().startsWith("http") ? true : false);
	}
	
	/*
	 * public static boolean isStreamAudio(String title, long bitrate)
	 * parse if the title specifies an stream audio file.
	 * parm	: String title, the file name; long bitrate, the file bitrate
	 * return	: true if it's an stream audio file, otherwise return false
	 */
	public static boolean isStreamAudio(String title, long bitrate) {
		return Utilities.isAudio(true, title, bitrate);
	}
	
	
	/*
	 * public static boolean isAudio(boolean isStream, String title, long bitrate)
	 * parse if the title specifies an audio file.
	 * parm	: String title, the file name; long bitrate, the file bitrate
	 * return	: true if it's an audio file, otherwise return false
	 */
	public static boolean isAudio(boolean isStream, String title, long bitrate) {
		// Every branch below assigns isAudio, so this initial value is never what gets returned.
		boolean isAudio = true;
    	String titleInLower = title.toLowerCase();
    	
    	if (titleInLower.endsWith(".mp3"))
    	{
    		isAudio = true;
    	}
    	/* 
    	 * .3gp or .mp4 format with AAC audio encoding issue:
    	 * 1. Some .3gp or .mp4 file with AAC codec cannot be seek to random point
    	 * 2. Some .mp4 file with AAC codec will be has software decoding,
    	 *    which will make CPU rate high and unstable
    	 * resolution : disable the above format file
    	 *  
    	 */
    	else if (titleInLower.endsWith(".3gp") ||
    		titleInLower.endsWith(".mp4")) 
    	{
    		isAudio = false;
    	}
    	/* 
    	 * m4a files in Apple Lossless encoding are disabled
    	 */
    	else if (titleInLower.endsWith(".m4a"))
    	{
    		// An m4a is rejected only when its bitrate is above 320000; a bitrate of 320000 or
    		// less is treated as ordinary AAC.
    		isAudio = !Utilities.isALAC(bitrate);
    	}
    	else if (titleInLower.endsWith(".m4b")) {
    		isAudio = true;
    	}
    	/* Some .aac file has software decoding issue. Disable them */
    	else if (titleInLower.endsWith(".aac")) {
    		isAudio = false;
    	}
    	/* TS file can't be played */
    	else if (titleInLower.endsWith(".ts")) 
    	{
    		isAudio = false;
    	}
       	/* 
       	 * FLAC format file is only supported from SDK version 12 on
    	 */
    	else if (titleInLower.endsWith(".flac")) 
    	{
    		// FLAC is accepted only when the SDK level is 12 or higher; at level 11 this returns
    		// false.
    		isAudio = 12 > Utilities.getSDKVersion() ? false : true;
    	}
	    /* Ogg not supported issue */
    	else if (titleInLower.endsWith(".ogg")) 
    	{
    		// isStream has no effect on the result; only the file extension, the bitrate and the
    		// SDK level matter.
    		isAudio = Utilities.isSupportOGG();
    	}
	    /* No support video formats*/
    	else if (titleInLower.endsWith(".mkv"))
    	{
    		isAudio = false;
    	}
	    else if (titleInLower.endsWith(".wav")) {
	        isAudio = true;
	    }
    	/* other formats are not treated as audio */
    	else 
    	{
    		// Extensions not listed above, including names with no extension, are never treated as
    		// audio.
    		isAudio = false;	
    	}
		
		return isAudio;
	}
	
	/*
	 * private static boolean isALAC(long bitrate)
	 * parse if an audio file is in Apple Lossless encoding scheme by the bitrate
	 * parm	: long bitrate, the file bitrate
	 * return	: true if it's an ALAC audio file, otherwise return false
	 */
	private static boolean isALAC(long bitrate) {
		// The bitrate is the only test used: anything strictly above 320000 counts as lossless, so
		// 320001 is ALAC and 320000 is not.
		return ((320000<bitrate) ? true : false);
	}

	/*
	 * public static boolean isSupportOGG()
	 * This function is for checking if current Android supports ogg format
	 * return : true if it's supported, otherwise return false
	 */
	public static boolean isSupportOGG() {
		boolean isSupport = true;
		// Build.VERSION.SDK is a string; Integer.valueOf throws NumberFormatException if it is not
		// numeric.
		int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		
		// Supported unless the current level is listed in OGG_PROBLEM_SDK, so levels below 3 and
		// above 7 pass.
		for ( int problem_sdk : OGG_PROBLEM_SDK ) {
			if (problem_sdk == sdk ) {
				isSupport = false;
				break;
			}
		}
	
		return isSupport;
	}
	
	/*
	 * public static boolean isSupportSeek()
	 * This function is for checking if current Android supports seeking
	 * return : true if it's seekable, otherwise not seekable
	 */
	public static boolean isSupportSeek() {
		boolean isSupport = true;
		int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		
		// Seeking is reported unsupported only for the exact levels in SEEK_PROBLEM_SDK (4 to 7).
		for ( int problem_sdk : SEEK_PROBLEM_SDK ) {
			if (problem_sdk == sdk ) {
				isSupport = false;
				break;
			}
		}
	
		return isSupport;
	}
	
	/*
	 * public static boolean isSupportMulticastLock()
	 * This function will return if the SDK supports the MulticastLock
	 */
	public static boolean isSupportMulticastLock() {
		int sdk = Integer.valueOf(android.os.Build.VERSION.SDK);
		// Levels 4 and above return true; levels 1 to 3 return false.
		return 4<=sdk;
	}
	
	public static int getSDKVersion() {
		return Integer.valueOf(android.os.Build.VERSION.SDK);
	}

	/** Deletes the file at path, if there is one; an empty or null path is ignored. */
	public static void removeFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}

	/** The start of today, local time. */
	public static Date getToday() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Joins ids with commas for the server; a comma or backslash inside an id is escaped with a
	 * backslash, e.g. [a,b] and c gives "a\,b,c".
	 */
	public static String createJoinedEscapedIdList(List<String> ids) {
		StringBuilder builder = new StringBuilder();
		for (String id : ids) {
			if (builder.length() > 0) {
				builder.append(',');
			}
			builder.append(id.replace("\\", "\\\\").replace(",", "\\,"));
		}
		return builder.toString();
	}

	/** The number of offline songs kept with the given download type (1 automatic, 2 manual). */
	public static int getSongCount(int downloadType) {
		DatabaseAccesser accesser = DatabaseAccesser.getInstance();
		try {
			return accesser.getSongCount(downloadType);
		} finally {
			accesser.close();
		}
	}
}
