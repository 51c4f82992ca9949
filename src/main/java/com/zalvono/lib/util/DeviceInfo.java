/*
 * Classifies the device once, at construction, as a phone or a tablet, and tablets further as 7 or
 * 10 inch. It also keeps the screen size in density-independent units so callers can convert dp
 * values to pixels. The constructor measures the display and then runs the private,
 * API-level-dependent checks; the public getters only read the stored results.
 */
package com.zalvono.lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

@Deprecated
public class DeviceInfo {
	public static final int TABLET_SMALLEST_WIDTH_DP = 600;
	public enum DeviceType {TABLET, MOBILE}
	public enum ScreenSize {MOBILE, INCH_7, INCH_10}
	/**
	 * Both fields keep their MOBILE defaults unless the constructor finds a tablet.
	 */
	private DeviceType mDeviceType = DeviceType.MOBILE;
	private ScreenSize mScreenSize = ScreenSize.MOBILE;
	private double mHeight ;
	private double mWidth ;
	private double mScreenDensity;
	
	public DeviceInfo(Activity activity){
		calculateWidth(activity);
		
	    if(!isMobile(activity)){
	    	mDeviceType = DeviceType.TABLET;
			if(is7inchTablet(activity))
				mScreenSize = ScreenSize.INCH_7;
			else
				mScreenSize = ScreenSize.INCH_10;
		}
	}
	
	private void calculateWidth(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
	    double ht = displaymetrics.heightPixels;
	    double wd = displaymetrics.widthPixels;
	    mScreenDensity = displaymetrics.density;
	    // Pixels divided by density give dp, e.g. 1080 px wide at density 3.0 is 360 dp.
	    mHeight = ht/mScreenDensity;
	    mWidth = wd/mScreenDensity;
	}
	
	public boolean isTablet(){
		return (DeviceType.TABLET == mDeviceType);
	}
	
	public boolean isMobile(){
		return (DeviceType.MOBILE == mDeviceType);
	}
	
	public boolean is7inchTablet(){
		return (ScreenSize.INCH_7 == mScreenSize);
	}
	
	public int applyDipValue(int dip){
		// Truncates toward zero, e.g. at density 1.5, 10 dp gives 15 and 7 dp gives 10.
		return (int) (dip * mScreenDensity);
	}
	
	@SuppressLint("NewApi")
	private boolean is7inchTablet(Activity activity){
		Configuration config = activity.getResources().getConfiguration();
		int screenSize;
		// Below API 13 this check is skipped, so an API 11–12 tablet is always reported as 10
		// inch.
		if( Build.VERSION_CODES.HONEYCOMB_MR2 <= Build.VERSION.SDK_INT ){
			screenSize = config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			if(config.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP){
				if(screenSize ==Configuration.SCREENLAYOUT_SIZE_LARGE){
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * get the largest size value of the screen in pixel
	 */
	public int getLargestWidthInPixel(){
		// E.g. 360×640 dp at density 3.0 picks 640 dp and returns 1920 px.
		double resultSize;
		// get width of the wider side of the screen
		resultSize = (mWidth<mHeight)?mHeight:mWidth;
		// get the floor value of the resultSize, transfer to pixel value
		return applyDipValue((int) Math.floor(resultSize));
	}
	
	@SuppressLint("NewApi")
	private boolean isMobile(Activity activity){
		boolean result = true;
		int sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		Configuration config = activity.getResources().getConfiguration();
		// API 10 and below always counts as a phone; API 11–12 tests the xlarge layout flag, and
		// later versions test for a smallest width of at least 600 dp.
		if( Build.VERSION_CODES.GINGERBREAD_MR1 < sdkVersion ){
			if( Build.VERSION_CODES.HONEYCOMB <= sdkVersion &&
					Build.VERSION_CODES.HONEYCOMB_MR2 > sdkVersion ){
				result = (config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) != Configuration.SCREENLAYOUT_SIZE_XLARGE;
			}
			else if(config.smallestScreenWidthDp >= TABLET_SMALLEST_WIDTH_DP){
				result = false;
			}
		}
		return result;
	}

	public double getScreenDensity(){
		return mScreenDensity;
	}
}
