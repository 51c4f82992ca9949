/*
 * On API 19 and lower, switches the preference screen's content view to software layer rendering
 * each time the activity resumes.
 */
package com.zalvono.lib.preference;

import android.os.Build;
import android.preference.PreferenceActivity;
import android.view.View;

public class SynoPreferenceActivity extends PreferenceActivity {
	@Override
	public void onResume(){
		super.onResume();

		if (Build.VERSION.SDK_INT <= 19) {
			findViewById(android.R.id.content).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}
}
