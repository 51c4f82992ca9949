/*
 * Fetches one album cover through CacheManager, keyed by the audio ID as a string, and shows it in
 * an ImageView. onWorking does the fetch and tracks progress in status. onComplete then sets the
 * image only if a bitmap came back, so on a miss the view keeps its current image.
 */
package com.zalvono.DSaudio;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.zalvono.AbstractThreadWork;

public class AlbumCoverFetcher extends AbstractThreadWork {
	private enum FETCHER_STATUS {
		Idle,
		Loading,
		Loaded,
		Completed
	}
	
	private ImageView imageView;
	private int audioID;
	private Bitmap bitmap;
	private CacheManager cacheManager;
	
	private FETCHER_STATUS status;
	
	public AlbumCoverFetcher(CacheManager cacheMgr, ImageView image, int id) {
		imageView = image;
		audioID = id;
		cacheManager = cacheMgr;
	}
	
	public int getAudioID() {
		return audioID;
	}
	
	/**
	 * status stays null until onWorking first runs, so a fetcher that has not started reports
	 * false.
	 */
	public boolean isLoading() {
		if (FETCHER_STATUS.Loading == status) return true;
		
		return false;
	}
	
	@Override
	public void onWorking() {
		status = FETCHER_STATUS.Loading;
		
		bitmap = cacheManager.doFetchAlbumCover(String.valueOf(audioID));
		
		if (bitmap == null) {
			// After a miss, getAudioID reports -1 instead of the requested ID.
			audioID = -1;
		}
		
		status = FETCHER_STATUS.Loaded;
	}

	@Override
	public void onComplete() {
		status = FETCHER_STATUS.Completed;
		
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}
}
