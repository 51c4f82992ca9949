package com.zalvono.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * this class provide features to notify user the soft keyboard shown (or not)
 * 
 * 
 */
public class LoginLayout extends RelativeLayout {
  
  /**
   * Called from onMeasure, so it can fire many times per layout pass and for unchanged states.
   */
  public interface OnSoftKeyboardListener {
    public void onShown();
    public void onHidden();
  }
  /**
   * The ratio of visible area to entire Activity area.
   * When we think soft keyboard shows on screen, this ratio will be minimum.(assume).
   * Currently, we set minimum ratio = 0.25(25%)
   * if your platform has different size of screen or status bar,
   * you may want to change the minimum ratio for your case.
   */
  public static float SOFT_KEYBOARD_MIN_RATIO = 0.25f;

  /**
   * Static, shared by all instances; only the two-argument constructor sets it, so a view built
   * with the one-argument constructor uses the value last set, or 0.
   */
  private static int statusBarHeight;
  private boolean isSoftKeyboardShown = false;
  private OnSoftKeyboardListener onSoftKeyboardListener;
  
  private Context mContext = null;

  public LoginLayout(Context context) {
    super(context);
    mContext = context;
  }

  public LoginLayout(Context context, AttributeSet attr) {
    super(context, attr);
    mContext = context;
    statusBarHeight = getStatusBarHeight();
  }

  public int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }
  
  private int getDisplayHeight () {
    WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    // Full display height, which still counts the status bar; it is subtracted in onMeasure.
    return display.getHeight();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    if(onSoftKeyboardListener != null) {
      
      //calculate the ratio of visible area to entire Activity area
      final float activityViewHeight = getDisplayHeight() - statusBarHeight;

      final float zoomedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
      
      // Keyboard counts as shown when the measured height drops below 75% of the area; e.g. area
      // 1000, measured 700 means shown. A zero area is replaced by 1 to avoid dividing by zero.
      if((1.0f - SOFT_KEYBOARD_MIN_RATIO)  > (zoomedHeight / ((activityViewHeight == 0)?1:activityViewHeight))) {
        onSoftKeyboardListener.onShown();
        isSoftKeyboardShown = true;
      } else {
        onSoftKeyboardListener.onHidden();
        isSoftKeyboardShown = false;
      }
    }

    // The listener runs before the actual measure, so it sees the offered height, not the final
    // size.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * Set a listener to receive when soft keyboard shown and hidden
   * @param listener
   */
  public final void setOnSoftKeyboardListener(final OnSoftKeyboardListener listener) {
    this.onSoftKeyboardListener = listener;
  }
  
  /**
   * call to check this layout is in soft keyboard state
   * @return true if soft keyboard is shown
   */
  public boolean isSoftKeyboardShown () {
    return isSoftKeyboardShown;
  }
}
