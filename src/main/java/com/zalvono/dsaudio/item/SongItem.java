package com.zalvono.dsaudio.item;

import android.content.ContentValues;
import android.database.Cursor;

import com.zalvono.dsaudio.Common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A song (or a radio station) of a server. It is read from the server's JSON, handed to a cast
 * receiver as JSON of the same fields, and kept as a row of the offline and queue tables.
 */
public class SongItem extends Item {
	public static final String TYPE_FILE = "file";
	public static final String TYPE_RADIO = "remote";

	private static final String COL_SONG_ID = "song_id";
	private static final String COL_DSID = "dsid";
	private static final String COL_TITLE = "title";
	private static final String COL_ARTIST = "artist";
	private static final String COL_ALBUM = "album";
	private static final String COL_ALBUM_ARTIST = "album_artist";
	private static final String COL_GENRE = "genre";
	private static final String COL_COMPOSER = "composer";
	private static final String COL_TRACK = "track";
	private static final String COL_YEAR = "year";
	private static final String COL_DURATION = "duration";
	private static final String COL_BITRATE = "bitrate";
	private static final String COL_FILESIZE = "filesize";
	private static final String COL_RATING = "rating";
	private static final String COL_PATH = "path";
	private static final String COL_URL = "url";
	private static final String COL_TYPE = "type";
	private static final String COL_CACHE_PATH = "cache_path";
	private static final String COL_COVER_PATH = "cover_path";
	private static final String COL_LYRIC_PATH = "lyric_path";
	private static final String COL_DOWNLOAD_TYPE = "download_type";
	private static final String COL_TIMESTAMP = "timestamp";

	/** The fields a song shares with the server's JSON, a cast receiver and the database. */
	private static final String[] SERVER_KEYS = {COL_DSID, COL_TYPE, COL_TITLE, COL_ARTIST, COL_ALBUM,
			COL_ALBUM_ARTIST, COL_GENRE, COL_COMPOSER, COL_TRACK, COL_YEAR, COL_DURATION, COL_BITRATE,
			COL_FILESIZE, COL_RATING, COL_PATH, COL_URL};

	/**
	 * String fields start empty, never null, so getContentValues and getCastObject never write
	 * null for them. Numeric fields start at 0.
	 */
	private String mDsId = "";
	private String mArtist = "";
	private String mAlbum = "";
	private String mAlbumArtist = "";
	private String mGenre = "";
	private String mComposer = "";
	private int mTrack;
	private int mYear;
	private long mDuration;
	private long mBitrate;
	private long mFileSize;
	private int mRating;
	private String mPath = "";
	private String mUrl = "";
	private String mCachePath = "";
	private String mCoverPath = "";
	private String mLyricPath = "";
	private int mDownloadType;
	private long mTimeStamp;

	public SongItem(ItemType type, String id, String title) {
		super(type, id, title);
	}

	public String getDsId() {
		return mDsId;
	}

	public int getSongRating() {
		return mRating;
	}

	public void setSongRating(int rating) {
		mRating = rating;
	}

	public boolean isRadio() {
		return getType() == ItemType.RADIO_MODE;
	}

	/** The length in seconds; 0 for a radio station. */
	public long getDuration() {
		return mDuration;
	}

	public String getCachePath() {
		return mCachePath;
	}

	public String getCoverPath() {
		return mCoverPath;
	}

	public String getLyricPath() {
		return mLyricPath;
	}

	/** 1 for a song kept by the automatic cache, 2 for one the user downloaded, else 0. */
	public int getDownloadType() {
		return mDownloadType;
	}

	/** When the offline row was written, in ms. */
	public long getTimeStamp() {
		return mTimeStamp;
	}

	/**
	 * Reads a song of the server's list or getinfo reply. The song belongs to the server logged in
	 * now unless the object names its own "dsid".
	 */
	public static SongItem fromJson(JSONObject json) {
		// Any type but "remote" makes a file song, including a missing type.
		boolean radio = TYPE_RADIO.equals(json.optString(COL_TYPE));
		SongItem song = new SongItem(radio ? ItemType.RADIO_MODE : ItemType.FILE_MODE,
				json.optString("id"), json.optString(COL_TITLE));
		// The current server id is used only when the key is absent. An empty dsid, as from a NULL
		// database column, stays empty.
		song.mDsId = json.optString(COL_DSID, Common.getDsId());
		song.mArtist = json.optString(COL_ARTIST);
		song.mAlbum = json.optString(COL_ALBUM);
		song.mAlbumArtist = json.optString(COL_ALBUM_ARTIST);
		song.mGenre = json.optString(COL_GENRE);
		song.mComposer = json.optString(COL_COMPOSER);
		// optInt and optLong also parse numeric strings. Missing or non-numeric values give 0.
		song.mTrack = json.optInt(COL_TRACK);
		song.mYear = json.optInt(COL_YEAR);
		song.mDuration = json.optLong(COL_DURATION);
		song.mBitrate = json.optLong(COL_BITRATE);
		song.mFileSize = json.optLong(COL_FILESIZE);
		song.mRating = json.optInt(COL_RATING);
		song.mPath = json.optString(COL_PATH);
		song.mUrl = json.optString(COL_URL);
		// Derived from artist and album, so every rebuild through fromJson (cast, database) sets
		// them again.
		song.setTipMaster(song.mArtist);
		song.setTipSlave(song.mAlbum);
		return song;
	}

	/** A cast receiver sends songs back in the form getCastObject wrote them. */
	public static SongItem fromCastObject(JSONObject json) {
		// getCastObject writes the same keys fromJson reads, so a song survives the trip.
		return fromJson(json);
	}

	/** The song as JSON of the server's field names, plus its server id and type. */
	public JSONObject getCastObject() {
		// Built from the content values, so the JSON and the database row always agree. type is
		// written as "remote" or "file" from isRadio.
		ContentValues values = getContentValues();
		JSONObject json = new JSONObject();
		try {
			json.put("id", getID());
			for (String key : SERVER_KEYS) {
				// song_id goes out as "id". Cache, cover, lyric, download type and timestamp are
				// not in SERVER_KEYS, so a receiver never sees them.
				json.put(key, values.get(key));
			}
		} catch (JSONException ignored) {
			// put only throws for a null key or a non-finite number, which none of these is
		}
		return json;
	}

	/** The columns of a song row, for CREATE TABLE. */
	public static String getSQLCreateTableCols() {
		// Must match the keys of getContentValues. "id" is the row key, and song_id holds the
		// server's song id. A new field needs a column here, a put below and, if the server has
		// it, a SERVER_KEYS entry.
		return "id INTEGER PRIMARY KEY AUTOINCREMENT, " + COL_SONG_ID + " TEXT, " + COL_DSID + " TEXT, " + COL_TYPE + " TEXT, "
				+ COL_TITLE + " TEXT, " + COL_ARTIST + " TEXT, " + COL_ALBUM + " TEXT, "
				+ COL_ALBUM_ARTIST + " TEXT, " + COL_GENRE + " TEXT, " + COL_COMPOSER + " TEXT, "
				+ COL_TRACK + " INTEGER, " + COL_YEAR + " INTEGER, " + COL_DURATION + " INTEGER, "
				+ COL_BITRATE + " INTEGER, " + COL_FILESIZE + " INTEGER, " + COL_RATING + " INTEGER, "
				+ COL_PATH + " TEXT, " + COL_URL + " TEXT, " + COL_CACHE_PATH + " TEXT, "
				+ COL_COVER_PATH + " TEXT, " + COL_LYRIC_PATH + " TEXT, "
				+ COL_DOWNLOAD_TYPE + " INTEGER, " + COL_TIMESTAMP + " INTEGER";
	}

	public ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		values.put(COL_SONG_ID, getID());
		values.put(COL_DSID, mDsId);
		values.put(COL_TYPE, isRadio() ? TYPE_RADIO : TYPE_FILE);
		values.put(COL_TITLE, getTitle());
		values.put(COL_ARTIST, mArtist);
		values.put(COL_ALBUM, mAlbum);
		values.put(COL_ALBUM_ARTIST, mAlbumArtist);
		values.put(COL_GENRE, mGenre);
		values.put(COL_COMPOSER, mComposer);
		values.put(COL_TRACK, mTrack);
		values.put(COL_YEAR, mYear);
		values.put(COL_DURATION, mDuration);
		values.put(COL_BITRATE, mBitrate);
		values.put(COL_FILESIZE, mFileSize);
		values.put(COL_RATING, mRating);
		values.put(COL_PATH, mPath);
		values.put(COL_URL, mUrl);
		values.put(COL_CACHE_PATH, mCachePath);
		values.put(COL_COVER_PATH, mCoverPath);
		values.put(COL_LYRIC_PATH, mLyricPath);
		values.put(COL_DOWNLOAD_TYPE, mDownloadType);
		values.put(COL_TIMESTAMP, mTimeStamp);
		return values;
	}

	public static SongItem fromQueryCursor(Cursor cursor) {
		JSONObject json = new JSONObject();
		try {
			json.put("id", getString(cursor, COL_SONG_ID));
			for (String key : SERVER_KEYS) {
				// The cursor must project song_id, every SERVER_KEYS column and the local ones. A
				// missing one throws IllegalArgumentException.
				int index = cursor.getColumnIndexOrThrow(key);
				// INTEGER columns go in as numbers, the rest as strings with NULL read as "". For
				// example, a track of 7 becomes 7L, and fromJson's optInt reads 7.
				json.put(key, cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER ? cursor.getLong(index) : getString(cursor, key));
			}
		} catch (JSONException ignored) {
			// see getCastObject
		}
		// fromJson reads only the server fields, so the local columns are set afterwards.
		SongItem song = fromJson(json);
		song.mCachePath = getString(cursor, COL_CACHE_PATH);
		song.mCoverPath = getString(cursor, COL_COVER_PATH);
		song.mLyricPath = getString(cursor, COL_LYRIC_PATH);
		song.mDownloadType = (int) getLong(cursor, COL_DOWNLOAD_TYPE);
		song.mTimeStamp = getLong(cursor, COL_TIMESTAMP);
		return song;
	}

	private static String getString(Cursor cursor, String column) {
		String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
		// NULL reads as "", matching the empty defaults of the fields.
		return value == null ? "" : value;
	}

	private static long getLong(Cursor cursor, String column) {
		// A NULL column reads as 0.
		return cursor.getLong(cursor.getColumnIndexOrThrow(column));
	}

	public static String getSongIdColumn() {
		return COL_SONG_ID;
	}

	public static String getDsIdColumn() {
		return COL_DSID;
	}

	public static String getDownloadTypeColumn() {
		return COL_DOWNLOAD_TYPE;
	}
}
