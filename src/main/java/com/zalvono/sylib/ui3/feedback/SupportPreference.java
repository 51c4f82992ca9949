/*
 * A settings row titled with the support string that opens the support URL when tapped. Every
 * constructor calls init, so it is set up the same way whether inflated from XML or created in
 * code.
 */
package com.zalvono.sylib.ui3.feedback;

import android.content.Context;
import android.preference.Preference;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;

import com.zalvono.sylib.ui3.R;

public class SupportPreference extends Preference {

    /**
     * The four-argument Preference constructor only exists from API 21.
     */
    @RequiresApi(api = 21)
    public SupportPreference(Context context, AttributeSet attrs,
                             int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public SupportPreference(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SupportPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SupportPreference(Context context) {
        super(context);
        init();
    }

    private void init() {
        setIntent(SupportUrlUtil.getSupportIntent(getContext()));
        setTitle(R.string.str_support);
    }
}
