/*
 * Keeps the playing queue, offline songs and playlists in one writable SQLite database, one
 * connection per instance. A nested helper creates the three tables and, on upgrade, rebuilds only
 * the queue table. A queue save is posted to the main looper, where it ends any running save
 * worker and starts a new one. The worker clears the queue table and inserts the songs one row at
 * a time. Most access synchronizes on the database object, and close ends the worker before
 * closing the connection.
 */
package com.zalvono.dsaudio.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.zalvono.AbstractThreadWork;
import com.zalvono.dsaudio.item.SongItem;
import com.zalvono.sylib.utilities.contextprovider.SynoContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DatabaseAccesser {
	private static final String PLAYINGQUEUE_TABLE_NAME = "playinguqeue";
	static final String SONGS_TABLE_NAME = "songs";
	static final String PLAYLISTS_TABLE_NAME = "playlists";
	static final String COL_PLAYLIST_ID = "playlist_id";
	static final String COL_PLAYLIST_DSID = "dsid";
	static final String COL_PLAYLIST_NAME = "name";
	private SQLiteDatabase mDB;
	private Context mContext;
	private static final String DATABASE_NAME = "DSaudioDB";
	/**
	 * Raising this runs onUpgrade on the next open, which empties the saved queue.
	 */
	private static final int DATABASE_VERSION = 7;
	
	/** A new accesser on the app's database; the caller closes it. */
	public static DatabaseAccesser getInstance() {
		return new DatabaseAccesser(SynoContextProvider.get());
	}

	DatabaseAccesser(Context context){
		mContext = context;
		DatabaseHelper mDBHelper = new DatabaseHelper(mContext);
		// Opening here creates the tables, or upgrades them, on first use.
		mDB = mDBHelper.getWritableDatabase();
	}
	
	public void close(){
		// Because of this lock, close cannot run between a worker's force-end check and its
		// insert.
		synchronized(mDB){
			if(mSaveDBThread != null){
				mSaveDBThread.endThread();
				mSaveDBThread = null;
			}
			mDB.close();
		}
	}
	
	private SaveDBThreadWork mSaveDBThread = null;
	/**
	 * The song list is copied only when the posted runnable runs, so changes the caller makes
	 * before then are saved.
	 */
	public synchronized void saveQueue(Context context, final Vector<SongItem> songs) {
		Handler mHandler = new Handler(context.getMainLooper());
		Runnable mRunnable = new Runnable(){
					@Override
					public void run() {
						synchronized(mDB){
							// If close ran before the posted runnable, the save is dropped.
							if(!mDB.isOpen()) return;
							if(mSaveDBThread != null){
								mSaveDBThread.endThread();
								mSaveDBThread = null;
							}
							mSaveDBThread = new SaveDBThreadWork(songs);
							mSaveDBThread.startWork();
						}
					}
				};
		mHandler.post(mRunnable);
	}
	
	public SongItem[] loadQueue(){
		Cursor cursor;
		synchronized(mDB){
			cursor = mDB.query(PLAYINGQUEUE_TABLE_NAME, null, null, null, null, null, "id asc");
		}
		// The array is sized from the row count; an empty table gives an empty array, since
		// moveToFirst then fails.
		SongItem[] songs = new SongItem[cursor.getCount()];
		
		int i = 0;
		if(cursor.moveToFirst()){
			do{
				songs[i++] = SongItem.fromQueryCursor(cursor);
			} while(cursor.moveToNext());
		}
		
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		
		return songs;
	}
	
	/** The offline songs of every server. */
	public List<SongItem> loadAllSongs() {
		List<SongItem> songs = new ArrayList<SongItem>();
		Cursor cursor;
		synchronized(mDB){
			cursor = mDB.query(SONGS_TABLE_NAME, null, null, null, null, null, null);
		}
		try {
			// A fresh cursor sits before the first row, so this loop visits each row once,
			// including none.
			while (cursor.moveToNext()) {
				songs.add(SongItem.fromQueryCursor(cursor));
			}
		} finally {
			cursor.close();
		}
		return songs;
	}

	public void deleteSong(SongItem song) {
		synchronized(mDB){
			// A song must match both its id and its server id, so the same id stored for two
			// servers keeps the other row.
			mDB.delete(SONGS_TABLE_NAME,
					SongItem.getSongIdColumn() + " = ? AND " + SongItem.getDsIdColumn() + " = ?",
					new String[] {song.getID(), song.getDsId()});
		}
	}

	public int getSongCount(int downloadType) {
		synchronized(mDB){
			// queryNumEntries returns a long, which is narrowed to int.
			return (int) DatabaseUtils.queryNumEntries(mDB, SONGS_TABLE_NAME,
					SongItem.getDownloadTypeColumn() + " = ?", new String[] {String.valueOf(downloadType)});
		}
	}

	/**
	 * This gives raw access to the connection; callers take no lock from it.
	 */
	SQLiteDatabase getDatabase() {
		return mDB;
	}

	/**
	 * This does no locking of its own; its one caller holds the database lock.
	 */
	private void deleteAll(){
		mDB.delete(PLAYINGQUEUE_TABLE_NAME, null, null);
	}
	
	//Database Part
    private static class DatabaseHelper extends SQLiteOpenHelper {
        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);            
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The queue and songs tables share SongItem's column set, so SongItem.fromQueryCursor
            // reads either one.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYINGQUEUE_TABLE_NAME + " (" + SongItem.getSQLCreateTableCols() + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + SONGS_TABLE_NAME + " (" + SongItem.getSQLCreateTableCols() + ");");
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYLISTS_TABLE_NAME + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_PLAYLIST_ID + " TEXT, " + COL_PLAYLIST_DSID + " TEXT, " + COL_PLAYLIST_NAME + " TEXT);");
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The queue is made again; the offline songs and downloaded playlists are kept.
			db.execSQL("DROP TABLE IF EXISTS " + PLAYINGQUEUE_TABLE_NAME);
			onCreate(db);
		}
    }
    
    //Threading part
	private class SaveDBThreadWork extends AbstractThreadWork{
		final Vector<SongItem> songs;
		public SaveDBThreadWork(Vector<SongItem> song){
			// The copy keeps later changes to the caller's Vector out of the save.
			songs = new Vector<SongItem>(song);
		}

		@Override
		public void onWorking() {
			// The class lock serializes workers, so a new worker waits for the previous one to
			// return before it clears the table.
			synchronized(SaveDBThreadWork.class){
				synchronized(mDB){
					if(isForceEnd()) return;
					deleteAll();
				}
				for(int i = 0 ; i < songs.size() ; ){
					// The database lock is taken per row, so reads can run between inserts, and
					// the counter moves only after a row is written.
					synchronized(mDB){
						if(isForceEnd()) return;
						mDB.insert(PLAYINGQUEUE_TABLE_NAME, null, songs.get(i).getContentValues());
						i++;
					}
				}
			}
		}
	
	}
	
}
