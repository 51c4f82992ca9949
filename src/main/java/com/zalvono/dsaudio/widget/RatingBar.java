/*
 * Builds five ImageViews in a horizontal row, each with a click listener for its own star. Clicks
 * and the public setter both go through the private setRating, which clamps the value, redraws
 * every star and tells the listener only for touches.
 */
package com.zalvono.dsaudio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvono.dsaudio.R;

/**
 * Five stars for a song rating (0..5). Touching a star sets the rating to it (touching the only
 * set star clears it) and tells the listener; an indicator (not enabled) only shows the rating.
 */
public class RatingBar extends LinearLayout {
    public static final int MAX_RATING = 5;

    public interface OnRatingChangeListener {
        void onRatingChanged(RatingBar ratingBar, int rating);
    }

    private final ImageView[] mStars = new ImageView[MAX_RATING];
    private int mRating;
    private OnRatingChangeListener mListener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_RATING; i++) {
            // Captured per star, so star i stands for rating i + 1.
            final int rating = i + 1;
            mStars[i] = new ImageView(context);
            mStars[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isEnabled()) {
                        // Touching the first star at rating 1 gives 0; touching star 3 at rating 3
                        // keeps 3 and does not clear it.
                        setRating(rating == mRating && rating == 1 ? 0 : rating, true);
                    }
                }
            });
            addView(mStars[i], new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Draws every star off, so the row shows before any rating is set.
        setRating(0);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public int getRating() {
        return mRating;
    }

    public void setRating(int rating) {
        setRating(rating, false);
    }

    private void setRating(int rating, boolean fromUser) {
        // Clamped into 0..5; e.g. 7 gives 5 and -2 gives 0.
        mRating = Math.max(0, Math.min(MAX_RATING, rating));
        for (int i = 0; i < MAX_RATING; i++) {
            mStars[i].setImageResource(i < mRating ? R.drawable.player_rating_star_on : R.drawable.player_rating_star_off);
        }
        // Only touches notify; setRating(int) passes false.
        if (fromUser && mListener != null) {
            mListener.onRatingChanged(this, mRating);
        }
    }
}
