/*
 * Displays one image in a zoomable TouchImageView, either loaded from a network path through an
 * ImageManager or set directly from a bitmap, drawable or resource. setImagePath prepares the
 * manager and onCreateView starts the load, so the path should be set before the view is created.
 * A finished bitmap is cached, so a recreated view shows it again without reloading. onDestroy
 * stops the manager and recycles the bitmap decoded from a resource.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalvono.lib.R;
import com.zalvono.lib.net.NetImageItem;

import org.apache.http.conn.scheme.SchemeRegistry;

public class ImageFragment extends ContentFileFragment{
	public interface OnCancelListener{
		void onCancel();
	}
	private int mDefaultImageResId = 0;
	private FrameLayout mFrame = null;
	private TouchImageView mImageView = null;
	private ImageManager mImageManager = null;
	/**
	 * Passed into each NetImageItem when setImagePath runs, so it must be set before that call.
	 */
	private SchemeRegistry mSchemeRegistry = null;
	private OnCancelListener mOnCancelListener = null;
	private Bitmap mBitmap = null;
	/**
	 * Bitmap delivered by the last finished load; it is cleared whenever a new path is set.
	 */
	private Bitmap mLoadedBitmap = null;
	/**
	 * These flags are stored so values set before the view exists are applied in onCreateView.
	 */
	private boolean mScalable = true;
	private boolean mMovable = true;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lib_image_layout, container, false);
		mFrame = (FrameLayout)view.findViewById(R.id.image_layout_frame);
		mImageView = (TouchImageView)view.findViewById(R.id.image_layout_imageview);
		mImageView.setScalable(mScalable);
		mImageView.setMovable(mMovable);
		setBackgroundColor(Color.BLACK);
		
		// The default image shows first and is then replaced by the cached or loaded bitmap.
		if(mDefaultImageResId != 0)
			mImageView.setImageResource(mDefaultImageResId);
		// A cached bitmap takes precedence over starting a new load, e.g. when the view is
		// recreated.
		if(mLoadedBitmap != null)
			mImageView.setImageBitmap(mLoadedBitmap);
		else if(mImageManager != null)
			mImageManager.loadImage();
		return view;
	}
	
	@Override
	public void onDestroy(){
		if(mImageManager != null)
			mImageManager.finish();
		// Only the bitmap decoded by setImage(int) is recycled here.
		if(mBitmap != null)
			mBitmap.recycle();
		super.onDestroy();
	}
	
	public void setSchemeRegistry(SchemeRegistry schemeRegistry){mSchemeRegistry = schemeRegistry;}
	
	public void setDefaultImage(int resId){mDefaultImageResId = resId;}
	
	public void setImagePath(Context context, boolean forceRefresh, String path, long size){
		setUrl(path);
		setSize(size);
		NetImageItem item = new NetImageItem(path, size, mSchemeRegistry, forceRefresh);
		mLoadedBitmap = null;
		mImageManager = new ImageManager(context, item, new ImageManager.OnImageLoad(){
			@Override
			public void finish(Bitmap bitmap){
				mLoadedBitmap = bitmap;
				mImageView.setImageBitmap(bitmap);
			}
			@Override
			public void cancel(){
				if(mOnCancelListener != null)
					mOnCancelListener.onCancel();
			}
		});
	}
	
	public void setScalable(boolean flag){
		mScalable = flag;
		if(mImageView != null)
			mImageView.setScalable(flag);
	}
	
	public void setMovable(boolean flag){
		mMovable = flag;
		if(mImageView != null)
			mImageView.setMovable(flag);
	}
	
	/**
	 * These setters need the view to exist, since mImageView and mFrame are assigned in
	 * onCreateView.
	 */
	public void setImage(Bitmap bitmap){mImageView.setImageBitmap(bitmap);}
	public void setImage(Drawable drawable){mImageView.setImageDrawable(drawable);}
	public void setImage(int resId){
		// The previous resource bitmap is freed before the new one is decoded.
		if(mBitmap != null)
			mBitmap.recycle();
		mBitmap = BitmapFactory.decodeResource(getResources(), resId);
		mImageView.setImageBitmap(mBitmap);
	}
	public void setBackgroundImage(int resId){mFrame.setBackgroundResource(resId);}
	public void setBackgroundColor(int color){mFrame.setBackgroundColor(color);}
	
	public void setOnCancelListener(OnCancelListener listener){mOnCancelListener = listener;}
}
