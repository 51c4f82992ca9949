package com.zalvono.DSaudio;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;

import com.zalvono.AbstractThreadWork;

import java.util.Vector;

public class DatabaseAccesser {
	private static final String PLAYINGQUEUE_TABLE_NAME = "playinguqeue";
	private SQLiteDatabase mDB;
	private Context mContext;
	private static final String DATABASE_NAME = "DSaudioDB";
	private static final int DATABASE_VERSION = 6;
	
	DatabaseAccesser(Context context){
		mContext = context;
		DatabaseHelper mDBHelper = new DatabaseHelper(mContext);
		mDB = mDBHelper.getWritableDatabase();
	}
	
	public void close(){
		synchronized(mDB){
			if(mSaveDBThread != null){
				mSaveDBThread.endThread();
				mSaveDBThread = null;
			}
			mDB.close();
		}
	}
	
	private SaveDBThreadWork mSaveDBThread = null;
	public synchronized void saveQueue(Context context, final Vector<SongItem> songs) {
		Handler mHandler = new Handler(context.getMainLooper());
		Runnable mRunnable = new Runnable(){
					@Override
					public void run() {
						synchronized(DatabaseAccesser.class){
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
            db.execSQL("CREATE TABLE IF NOT EXISTS " + PLAYINGQUEUE_TABLE_NAME + " (" + SongItem.getSQLCreateTableCols() + ");");
        }

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + PLAYINGQUEUE_TABLE_NAME);
			onCreate(db);
		}
    }
    
    //Threading part
	private class SaveDBThreadWork extends AbstractThreadWork{
		final Vector<SongItem> songs;
		public SaveDBThreadWork(Vector<SongItem> song){
			songs = new Vector<SongItem>(song);
		}

		@Override
		public void onWorking() {
			synchronized(SaveDBThreadWork.class){
				synchronized(mDB){
					if(isForceEnd()) return;
					deleteAll();
				}
				for(int i = 0 ; i < songs.size() ; ){
					synchronized(mDB){
						if(isForceEnd()) return;
						mDB.execSQL("INSERT INTO " + PLAYINGQUEUE_TABLE_NAME + songs.get(i).getSQLInfo() + ";");
						i++;
					}
				}
			}
		}
	
	}
	
}
