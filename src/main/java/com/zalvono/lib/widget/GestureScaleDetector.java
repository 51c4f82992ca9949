/*
 * Adapts the platform ScaleGestureDetector to BasicScaleDetector's listener interface. Touch
 * events go to the platform detector, and its begin and scale callbacks are forwarded to the
 * installed BasicScaleGestureListner. The focus point is remembered for getLastFocus. Unlike the
 * basic detector's cumulative scale, the platform scale factor is the change since the previous
 * scale event.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class GestureScaleDetector extends BasicScaleDetector {

  final private class ScaleListener extends
      ScaleGestureDetector.SimpleOnScaleGestureListener {

    private PointF mFocus = new PointF ();

    public PointF getLastFocus () {
      return mFocus;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
      // With no listener installed, returning true lets the platform detector go on tracking the
      // gesture.
      return (mBasicScaleGestureListner != null) ? mBasicScaleGestureListner.onScaleBegin() : true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
      boolean ret = true;
      if (mBasicScaleGestureListner != null) {
        // Focus is updated only when a listener is present, so getLastFocus keeps the old point
        // otherwise.
        mFocus.set(detector.getFocusX(), detector.getFocusY());
        ret = mBasicScaleGestureListner.onScale(detector.getScaleFactor(), detector.getFocusX(),
            detector.getFocusY());
      }
      return ret;
    }
  }

  private ScaleGestureDetector mScaleGestureListener = null;
  private ScaleListener mScaleListener = null;

  public GestureScaleDetector(Context ctx) {

    mScaleListener = new ScaleListener();

    mScaleGestureListener = new ScaleGestureDetector(ctx, mScaleListener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return (mScaleGestureListener != null) ? mScaleGestureListener.onTouchEvent(event) : super
        .onTouchEvent(event);
  }

  @Override
  public PointF getLastFocus () {
    return (mScaleListener != null) ? mScaleListener.getLastFocus() : null;
  }

}
