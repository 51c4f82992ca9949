/*
 * Shows a bitmap through one Matrix that the user can drag and pinch-zoom, then animates it back
 * into bounds on release. onMeasure fits and centers the bitmap and derives the zoom limits, the
 * touch listener translates the matrix while dragging, and ScaleListener scales it around the
 * pinch focus while tracking the scale in saveScale. On finger lift, center computes a clamped
 * target and moveCenter tweens toward it on the Handler, with mIsAdjusting blocking another center
 * call until the tween ends.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalvono.lib.util.Utilities;

public class TouchImageView extends ImageView {

	private enum EventType {
		NONE, DRAG, ZOOM
	};

	private Matrix mMatrix = new Matrix();
	private BasicScaleDetector mScaleDetector = null;
	private EventType mEventMode = EventType.NONE;
	private Handler mHandler = new Handler();

	private PointF mLast = new PointF();
	private PointF mStart = new PointF();
	/**
	 * Pinch limits, replaced by onMeasure with 0.25 and 4 times the fit scale; e.g. a fit scale of
	 * 0.5 gives 0.125 and 2.
	 */
	private float minScale = 0.25f;
	private float maxScale = 2f;
	/**
	 * Nine-value buffer reused by every Matrix.getValues call here, indexed by constants such as
	 * Matrix.MTRANS_X.
	 */
	private float[] mTempMatrix = null;
	/**
	 * saveScale tracks the matrix's current scale; onMeasure, each pinch step and the last tween
	 * frame update it.
	 */
	private float width = 0f, height = 0f, bmWidth = 0f, bmHeight = 0f, saveScale = 1f;
	private float mOriginScale = 1f;
	/**
	 * Upper bound center snaps back to, apart from maxScale; with a fit scale of 1 a pinch may
	 * reach 4, but release returns to 2.
	 */
	private static final float MAXIMUM_SCALE = 2f;
	private boolean mIsAdjusting = false;
	private boolean mScalable = true;
	private boolean mMovable = true;
	private static final int ANIMATION_DURATION = 200;
	private static final int CLICK_RANGE = 3;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setClickable(true);

		mMatrix.setTranslate(1f, 1f);
		mTempMatrix = new float[9];
		setImageMatrix(mMatrix);
		setScaleType(ScaleType.MATRIX);

        if (Utilities.isSupportGestureScale())
            mScaleDetector = new GestureScaleDetector(context);
        else
		    mScaleDetector = new BasicScaleDetector();
		mScaleDetector.setScaleGestureDetector(new ScaleListener());

		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mScaleDetector != null)
				    mScaleDetector.onTouchEvent(event);
				mMatrix.getValues(mTempMatrix);
				PointF curr = new PointF(event.getX(), event.getY());

				switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (mMovable) {
                            mLast.set(event.getX(), event.getY());
                            mStart.set(mLast);
                            // A drag starts only when movement is enabled; otherwise MOVE events
                            // do not translate the image.
                            mEventMode = EventType.DRAG;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (mEventMode == EventType.DRAG) {
                            mMatrix.postTranslate(curr.x - mLast.x, curr.y - mLast.y);
                            mLast.set(curr.x, curr.y);
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Clearing the mode when one finger lifts stops the other finger from
                        // dragging, and the view recenters around the last pinch focus.
                        mEventMode = EventType.NONE;
                        center(mScaleDetector.getLastFocus());
                        break;
                    case MotionEvent.ACTION_UP:
                        int xDiff = (int) Math.abs(curr.x - mStart.x);
                        int yDiff = (int) Math.abs(curr.y - mStart.y);
                        if (xDiff < CLICK_RANGE && yDiff < CLICK_RANGE) {
                            performClick();
                        }
                        // After a pinch the last focus stays fixed while the scale snaps back;
                        // after a drag only out-of-bounds edges are corrected.
                        if (EventType.ZOOM == mEventMode)
                            center(mScaleDetector.getLastFocus());
                        else
                            center(null);
                        mEventMode = EventType.NONE;
                        break;
				    default:
				        break;
				}

				setImageMatrix(mMatrix);
				invalidate();
				return true;
			}

		});
	}

	protected boolean isAdjusting() {
		return mIsAdjusting;
	}

	protected void setAdjusting(boolean isAdjusting) {
		this.mIsAdjusting = isAdjusting;
	}

	protected void center(PointF zoomFocus) {
		// Skipped while a tween runs so a second tween does not start over it.
		if (isAdjusting() == false) {
			float deltaX = 0.0f, deltaY = 0.0f;

			float targetScale = saveScale;
			if (saveScale > MAXIMUM_SCALE) {
				targetScale = MAXIMUM_SCALE;
			}
			else if (saveScale < mOriginScale) {
				targetScale = mOriginScale;
			}

			float scaleWidth = Math.round(bmWidth * targetScale);
			float scaleHeight = Math.round(bmHeight * targetScale);

			mMatrix.getValues(mTempMatrix);
			float tranX = mTempMatrix[Matrix.MTRANS_X];
			float tranY = mTempMatrix[Matrix.MTRANS_Y];
			float resultX = tranX;
			float resultY = tranY;

            if (zoomFocus != null) {
                // Where the edge would land if scaled to targetScale around the focus; e.g. tranX
                // -100, focus 200, saveScale 3, target 2 gives -300·2/3+200 = 0.
                resultX = (tranX - zoomFocus.x) * targetScale / saveScale + zoomFocus.x;
                resultY = (tranY - zoomFocus.y) * targetScale / saveScale + zoomFocus.y;
            }

			// Per axis, an image smaller than the view is centered, else a gap at either edge is
			// closed, else the focus-based position is kept; e.g. height 800 and scaled height 500
			// put the top at 150.
			if (scaleHeight < height) {
				deltaY = (height - scaleHeight) / 2 - tranY;
			}
			else if (0 < resultY) {
				deltaY = -tranY;
			}
			else if (scaleHeight + resultY < height) {
				deltaY = height - tranY - scaleHeight;
			}
			else if (zoomFocus != null) {
				deltaY = resultY - tranY;
			}

			if (scaleWidth < width) {
				deltaX = (width - scaleWidth) / 2 - tranX;
			}
			else if (0 < resultX) {
				deltaX = -tranX;
			}
			else if (scaleWidth + resultX < width) {
				deltaX = width - tranX - scaleWidth;
			}
			else if (zoomFocus != null) {
				deltaX = resultX - tranX;
			}

			moveCenter(tranX + deltaX, tranY + deltaY, targetScale, ANIMATION_DURATION);
		}
	}

	protected void moveCenter(final float tx, final float ty, final float ts, final float duration_ms) {
		mMatrix.getValues(mTempMatrix);
		final float orig_x = mTempMatrix[Matrix.MTRANS_X];
		final float orig_y = mTempMatrix[Matrix.MTRANS_Y];
		// Reading MSCALE_X as the whole scale holds because each matrix here gets equal x and y
		// scale.
		final float orig_s = mTempMatrix[Matrix.MSCALE_X];
		// Per-millisecond steps for a linear tween; e.g. x from -100 to 0 over 200 ms is 0.5
		// px/ms, so x is -50 after 100 ms.
		final float incrementX_per_ms = (tx - orig_x) / duration_ms;
		final float incrementY_per_ms = (ty - orig_y) / duration_ms;
		final float incrementS_per_ms = (ts - orig_s) / duration_ms;
		final long startTime_ms = System.currentTimeMillis();
		setAdjusting(true);

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long curTime = System.currentTimeMillis();
				float currentMS = Math.min(duration_ms, curTime - startTime_ms);

				float newX = orig_x + (incrementX_per_ms * currentMS);
				float newY = orig_y + (incrementY_per_ms * currentMS);
				float newS = orig_s + (incrementS_per_ms * currentMS);

				// Each frame rebuilds the matrix from scratch and reposts itself; the last frame
				// sets the exact target, stores it in saveScale and clears mIsAdjusting.
				if (currentMS < duration_ms) {
					mMatrix.setScale(newS, newS);
					mMatrix.postTranslate(newX, newY);
					setImageMatrix(mMatrix);
					mHandler.post(this);
				}
				else {
					mMatrix.setScale(ts, ts);
					mMatrix.postTranslate(tx, ty);
					saveScale = ts;
					setImageMatrix(mMatrix);
					setAdjusting(false);
				}
			}
		});
	}

	public void setScalable(boolean enable) {
		mScalable = enable;
	}

	/**
	 * Read only on ACTION_DOWN, so a change takes effect from the next touch.
	 */
	public void setMovable(boolean enable) {
		mMovable = enable;
	}

	private class ScaleListener extends BasicScaleDetector.BasicScaleGestureListner {
		@Override
		public boolean onScaleBegin() {
			boolean start = false;
			if (mScalable) {
				mEventMode = EventType.ZOOM;
				start = true;
			}
			return start;
		}

		@Override
		public boolean onScale(float normalScale, float focusX, float focusY) {
			// scale bounds
			float scale = Math.min(Math.max(1 - 0.05f, normalScale), 1 + 0.05f);
			// The step factor is held to 0.95..1.05, then saveScale to minScale..maxScale with the
			// factor recomputed to match; e.g. 1.98 times 1.05 exceeds maxScale 2, so the step
			// becomes 2/1.98 ≈ 1.0101.
			float origScale = saveScale;

			saveScale *= scale;
			if (saveScale > maxScale) {
				saveScale = maxScale;
				scale = maxScale / origScale;
			} else if (saveScale < minScale) {
				saveScale = minScale;
				scale = minScale / origScale;
			}

			mMatrix.postScale(scale, scale, focusX, focusY);
			return true;
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// bm may be null to clear the image. The size is read after the base call so onMeasure can
		// fit the bitmap.
		bmWidth = bm != null ? bm.getWidth() : 0f;
		bmHeight = bm != null ? bm.getHeight() : 0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes serve as the view size, and the matrix is rebuilt on each measure, which
		// drops any pan or zoom.
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		float scaleX = width / bmWidth;
		float scaleY = height / bmHeight;

		if (0 != bmWidth && 0 != bmHeight) {
            // The fit scale never enlarges; e.g. a 2160×1000 bitmap in a 1080×1920 view gives
            // min(0.5, 1.92, 1) = 0.5, drawn 1080×500 with 710 px above and below.
            float scale = Math.min(Math.min(scaleX, scaleY), 1f);
			minScale = 0.25f * scale;
			maxScale = 4f * scale;

			mOriginScale = scale;
			mMatrix.setScale(scale, scale);
			saveScale = scale;

			float redundantYSpace = (float) height - (scale * (float) bmHeight);
			float redundantXSpace = (float) width - (scale * (float) bmWidth);
			redundantYSpace /= (float) 2;
			redundantXSpace /= (float) 2;

			mMatrix.postTranslate(redundantXSpace, redundantYSpace);
			setImageMatrix(mMatrix);
		}
	}
}
