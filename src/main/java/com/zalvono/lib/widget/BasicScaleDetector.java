/*
 * Turns raw two-finger touch events into pinch-zoom callbacks. The outer detector forwards each
 * event to an optional listener. The listener records the finger spacing and midpoint when a
 * second finger goes down. While zooming, it reports the ratio of the current spacing to that
 * starting spacing, together with the midpoint fixed at the start. Lifting a pointer ends zoom
 * mode. The last focus can be read through the detector, which gives null when no listener is set.
 */
package com.zalvono.lib.widget;

import android.graphics.PointF;

import android.view.MotionEvent;

public class BasicScaleDetector {
  
  public static abstract class BasicScaleGestureListner {
    
    static final int NONE = 0;
    static final int ZOOM = 1;
    
    private PointF mFocus = new PointF ();
    private int mMode = NONE;
    private float oriScale = 1.0f;
    private float oriDist = 0.0f;
    
    public PointF getLastFocus () {
      return mFocus;
    }
    
    abstract public boolean onScale(float scaleFactor, float focusX, float focusY);
    
    abstract public boolean onScaleBegin();
    
    public boolean onTouchEvent(MotionEvent event) {
      
      switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_POINTER_DOWN:
        oriDist = spacing(event);
        // Spacing of 10 pixels or less never starts a zoom, so fingers landing almost together
        // cannot leave a near-zero oriDist to divide by later.
        if (oriDist > 10f) {
          midPoint(mFocus, event);
          oriScale = 1.0f;
          this.mMode = ZOOM;
          onScaleBegin();
        }
        break;
  
      case MotionEvent.ACTION_POINTER_UP:
        mMode = NONE;
        break;
  
      case MotionEvent.ACTION_MOVE:
        if (mMode == ZOOM) {
          float newDist = spacing(event);
          // Moves whose spacing is unchanged are skipped, so no scale of exactly 1 is sent for
          // them.
          if (newDist > 10f && newDist != oriDist) {
            // The scale is cumulative from the start of the gesture rather than from the last
            // move: starting at 100 px and now at 150 px gives 1.5. oriScale is always 1 here.
            final float scale = newDist / oriDist * oriScale;
            onScale(scale, mFocus.x, mFocus.y);
          }
        }
        break;
      }
      // Always reports the event as unconsumed.
      return false;
    }

    /**
     * Reads pointer indices 0 and 1 only, so a third finger is ignored.
     */
    private float spacing(MotionEvent event) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return (float) Math.sqrt(x * x + y * y);
    }
    
    private void midPoint(PointF point, MotionEvent event) {
      float x = event.getX(0) + event.getX(1);
      float y = event.getY(0) + event.getY(1);
      point.set(x / 2, y / 2);
    }
  }
  
  protected BasicScaleGestureListner mBasicScaleGestureListner = null;
  
  public boolean onTouchEvent(MotionEvent event) {
    return (mBasicScaleGestureListner != null) ? mBasicScaleGestureListner.onTouchEvent(event) : false;
  }
  
  public void setScaleGestureDetector(BasicScaleGestureListner d) {
    mBasicScaleGestureListner = d;
  }
  
  public PointF getLastFocus () {
    return (mBasicScaleGestureListner != null) ? mBasicScaleGestureListner.getLastFocus() : null;
  }
}
