/*
 * Compound search bar that inflates the search_bar layout into itself and wires its category
 * button, keyword field and action button. The category button opens a single-choice dialog over
 * R.array.SearchCategory and stores the picked index in mSelectId, which getSearchCate turns into
 * a Common.SearchCategory. Releasing Enter in the keyword field, or clicking the action button,
 * hides the soft keyboard and calls the registered OnSearchAction, which can then read
 * getSearchKeyword and getSearchCate.
 */
package com.zalvono;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvono.DSaudio.Common;
import com.zalvono.lib.R;

public class SearchBarView extends LinearLayout{

	public interface OnSearchAction {
		/* User make the search action */
		public void onSearch();
	}

	private Context 	mContext;
	private LayoutInflater mInflater;
	private Button 		mButtonCate;
	private EditText 	mEditKeyword;
	/**
	 * This is an index into R.array.SearchCategory and stays 0 until the user picks, so the dialog
	 * first opens with the first item checked.
	 */
	private int 		mSelectId = 0;
	private	AlertDialog mPopup;
	private OnSearchAction mOnSearchAction;
	private Button		mButtonAct;

	public SearchBarView(Context context) {
		this(context, null);
	}
	
	public SearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		mInflater = LayoutInflater.from(getContext());
		View view = mInflater.inflate(R.layout.search_bar, this, true);
		mButtonCate = (Button)view.findViewById(R.id.SpinnerCategory);
		mEditKeyword = (EditText)view.findViewById(R.id.Edittext_Search);
		mButtonAct = (Button)view.findViewById(R.id.ButtonAct);

		mButtonCate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						SearchBarView.this.getContext());
				mPopup = builder.setSingleChoiceItems(R.array.SearchCategory,
						getSelectedItemPosition(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Stores the picked index, then closes this dialog; the next click
								// on the category button builds a new dialog.
								SearchBarView.this.setSelectedItemPosition(which);
								mPopup.dismiss();
								mPopup = null;								
							}
						}
					).show();
			}
		});

		mEditKeyword.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean bRet = false;
				/* Check User enter the search action */
				if(KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
					// Both the down and up events of Enter are consumed, so the field never
					// receives the key. Only the up event runs the search, so one press fires
					// onSearch once; without a listener Enter is still consumed.
					if(null != mOnSearchAction && KeyEvent.ACTION_UP == event.getAction()) {
						InputMethodManager imm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 
								InputMethodManager.HIDE_NOT_ALWAYS);
						mOnSearchAction.onSearch();
					}
					bRet = true;
				}
				
				return bRet;
			}
		});

		mButtonAct.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the click does nothing, not even hiding the keyboard.
				if(null != mOnSearchAction) {
					InputMethodManager imm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 
							InputMethodManager.HIDE_NOT_ALWAYS);
					mOnSearchAction.onSearch();
				}
			}
		});
	}

	public void setOnSearchAction(OnSearchAction act) {
		mOnSearchAction = act;
	}
	
	/* Get the the search keyword */
	public String getSearchKeyword() {
		return mEditKeyword.getText().toString();
	}
	
	/* Get the search category */
	public Common.SearchCategory getSearchCate() {
		return Common.SearchCategory.fromId(getSelectedItemPosition());
	}

	/* Toggle the keyboard, if it is opened, close it*/
	public void toggleKeyboard() {
		InputMethodManager mgr = (InputMethodManager) mEditKeyword.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private int getSelectedItemPosition() {
		return mSelectId;
	}
	
	private void setSelectedItemPosition(int selectId) {
		mSelectId = selectId;
	}
}
