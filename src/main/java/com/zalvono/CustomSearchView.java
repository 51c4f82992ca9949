/*
 * A SearchView that inserts a category Spinner, filled from the SearchCategory string array, into
 * its own layout and swaps its search icons. Both helpers reach into the SearchView's internal
 * view tree by child index, so they depend on that layout. changeSearchView swallows any failure,
 * while addSpinnerView does not. getSearchCate maps the spinner's selected position to a
 * Common.SearchCategory.
 */
package com.zalvono;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.Spinner;

import com.zalvono.DSaudio.Common;
import com.zalvono.lib.R;

public class CustomSearchView extends SearchView {

	private Spinner mSpinner;

	public CustomSearchView(Context context) {
		super(context);

		mSpinner = new Spinner(context);
		final String[] data = context.getResources().getStringArray(R.array.SearchCategory);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mSpinner.setAdapter(adapter);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// Margins are in pixels, 10 on the left and right.
		lp.setMargins(10, 0, 10, 0);
		mSpinner.setLayoutParams(lp);

		// Order matters: the spinner is added at index 0 of the same inner layout, which would
		// shift the child that changeSearchView reads at index 0.
		changeSearchView();
		addSpinnerView();
	}

	private void addSpinnerView() 
	{
		LinearLayout ll = (LinearLayout) getChildAt(0);
		LinearLayout ll2 = (LinearLayout) ll.getChildAt(2);
		LinearLayout.LayoutParams layoutparams= 
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);

		// Index 0 places the spinner before the existing children of the inner layout.
		ll2.addView(mSpinner, 0);
		ll.setLayoutParams(layoutparams); 
	}

	private void changeSearchView() 
	{
		int image_src = R.drawable.tablet_ic_menu_search;
		try 
		{
			LinearLayout ll = (LinearLayout) getChildAt(0);
			ImageView search_icon = (ImageView)ll.getChildAt(1);
			search_icon.setImageResource(image_src);

			LinearLayout ll2 = (LinearLayout) ll.getChildAt(2);			
			LinearLayout ll3 = (LinearLayout)ll2.getChildAt(0);
			ImageView searchleft_icon = (ImageView)ll3.getChildAt(0);
			searchleft_icon.setImageResource(image_src);
		} catch( Throwable e ){}		
	}

	public Common.SearchCategory getSearchCate() 
	{
		// The position is the index into the SearchCategory array, so the array order must match
		// the ids that fromId expects.
		return Common.SearchCategory.fromId(mSpinner.getSelectedItemPosition());
	}
}
