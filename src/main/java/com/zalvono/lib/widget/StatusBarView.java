/*
 * A title-bar widget that inflates a fixed layout of two buttons, a main and a secondary label and
 * a progress bar into itself, then changes them through setters keyed by the ButtonIndex and
 * LabelIndex enums. Construction hides both buttons and the progress bar, and each text or icon
 * setter shows its button again. Every button and label setter except setOnClickListener ends by
 * calling adjustTitleText.
 */
package com.zalvono.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvono.lib.R;

public class StatusBarView extends LinearLayout {
	public enum ButtonIndex { LEFT, RIGHT }
	
	public enum ButtonStyle { ARROW_LEFT, RECT, ARROW_RIGHT }
	
	public enum LabelIndex { MASTER, SLAVE }	
	
	/**
	 * Runs after the super constructor returns and before the constructor body, so getContext()
	 * already holds the context passed in.
	 */
	protected LayoutInflater mInflater = LayoutInflater.from(this.getContext());	
	protected Button mButtonLeft;	
	protected Button mButtonRight;
	protected TextView mLabelMaster;
	protected TextView mLabelSlave;
	protected ProgressBar mProgressBar;	

	/**
	 * Set false by the constructor and true by setButtonIconResource for the matching side.
	 */
	protected boolean mIsSetIconLeft;
	protected boolean mIsSetIconRight;

	public StatusBarView(Context context) {
		this(context, null);
	}

	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// With attachToRoot true, inflate adds the layout's views under this view and returns this
		// view, so the lookups below search its children.
		View v = mInflater.inflate(R.layout.status_bar, this, true);
		mButtonLeft = (Button)v.findViewById(R.id.ButtonLeft);
		mButtonRight = (Button)v.findViewById(R.id.ButtonRight);
		mLabelMaster = (TextView)v.findViewById(R.id.LabelMaster);
		mLabelSlave = (TextView)v.findViewById(R.id.LabelSlave);
		mProgressBar = (ProgressBar)v.findViewById(R.id.ProgressTitleBar);

		// Buttons start INVISIBLE so they keep their space, while the progress bar starts GONE and
		// takes none.
		mButtonLeft.setVisibility(View.INVISIBLE);
		mButtonRight.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.GONE);

		mIsSetIconLeft = false;
		mIsSetIconRight = false;
	}

	public void setOnClickListener(ButtonIndex index, View.OnClickListener l) {
		Button button;
		// A null index matches neither constant, so the call returns with no change; each button
		// setter has the same guard.
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		button.setOnClickListener(l);
	}

	public void setButtonVisibility(ButtonIndex index, int visibility) {
		Button button;
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		// Any value other than VISIBLE, GONE included, becomes INVISIBLE, so a hidden button still
		// holds its place and the labels do not shift.
		if (View.VISIBLE == visibility)
			button.setVisibility(visibility);
		else
			button.setVisibility(View.INVISIBLE);

		adjustTitleText();
	}

	public void setButtonEnabled(ButtonIndex index, boolean enable) {
		Button button;
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		button.setEnabled(enable);
		adjustTitleText();
	}

	public void setButtonText(ButtonIndex index, int resid) {
		Button button;
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		// Setting text also shows the button, undoing the hidden state set at construction.
		button.setText(resid);
		button.setVisibility(View.VISIBLE);
		adjustTitleText();
	}

	public void setButtonText(ButtonIndex index, String string) {
		Button button;
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		button.setText(string);
		button.setVisibility(View.VISIBLE);
		adjustTitleText();
	}

	public void setButtonIconResource(ButtonIndex index, int resid) {
		Button button;
		if (ButtonIndex.LEFT == index) {
			button = mButtonLeft;
			mIsSetIconLeft = true;
		}
		else if (ButtonIndex.RIGHT == index) {
			button = mButtonRight;
			mIsSetIconRight = true;
		}
		else
			return;

		// The drawable goes left of the button's text at its own size.
		button.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resid), null, null, null);
		button.setVisibility(View.VISIBLE);
		adjustTitleText();
	}

	public void setTitleText(LabelIndex index, int resid) {
		if (LabelIndex.MASTER == index) {
			mLabelMaster.setText(resid);
			// The secondary label is hidden only when it holds no text; e.g. setTitleText(SLAVE,
			// "") shows an empty label, and a later MASTER call then sets it GONE.
			if (0 == mLabelSlave.getText().length())
				mLabelSlave.setVisibility(View.GONE);	
		}
		else if (LabelIndex.SLAVE == index) {
			mLabelSlave.setText(resid);
			mLabelSlave.setVisibility(View.VISIBLE);		
		}
		adjustTitleText();
	}

	public void setTitleText(LabelIndex index, String string) {
		if (LabelIndex.MASTER == index) {
			mLabelMaster.setText(string);
			if (0 == mLabelSlave.getText().length())
				mLabelSlave.setVisibility(View.GONE);
		}
		else if (LabelIndex.SLAVE == index) {
			mLabelSlave.setText(string);
			mLabelSlave.setVisibility(View.VISIBLE);
		}

		adjustTitleText();
	}

	/**
	 * A null index returns an empty string rather than label text.
	 */
	public String getTitleText(LabelIndex index) {
		if (LabelIndex.MASTER == index)
			return mLabelMaster.getText().toString();
		else if (LabelIndex.SLAVE == index)
			return mLabelSlave.getText().toString();
		else
			return "";
	}

	public void setButtonStyle(ButtonIndex index, ButtonStyle style) {
		Button button;
		if (ButtonIndex.LEFT == index)
			button = mButtonLeft;
		else if (ButtonIndex.RIGHT == index)
			button = mButtonRight;
		else
			return;

		// Any style other than the two arrows, null included, gets the rectangular background.
		if (ButtonStyle.ARROW_LEFT == style)
			button.setBackgroundResource(R.drawable.btn_arrow_left);
		else if (ButtonStyle.ARROW_RIGHT == style)
			button.setBackgroundResource(R.drawable.btn_arrow_right);
		else
			button.setBackgroundResource(R.drawable.btn_rect);

		adjustTitleText();
	}

	public void showProgressBar(boolean enable) {
		if (enable)
			mProgressBar.setVisibility(View.VISIBLE);
		else
			mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Has no body here; it is called after each button and label change, so an override sees every
	 * such change.
	 */
	public void adjustTitleText() {
	}
}
