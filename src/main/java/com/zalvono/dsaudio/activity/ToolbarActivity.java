/*
 * Activity base class that installs a layout Toolbar as the support action bar and starts action
 * modes from that toolbar, keeping the current mode so it can be closed later.
 */
package com.zalvono.dsaudio.activity;

import android.view.ActionMode;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarActivity extends AppCompatActivity {
	private Toolbar mToolbar;
    private ActionMode mActionMode;

	public void setToolBar(final int resId) {
		mToolbar = findViewById(resId);
		setSupportActionBar(mToolbar);
	}

	public Toolbar getToolBar() {
		return mToolbar;
	}

	public void updateToolBarTitle(CharSequence title) {
		if (mToolbar != null) {
			mToolbar.setTitle(title);
		}
	}

    /**
     * Unlike the CharSequence overload, this also sets the title on the support action bar when
     * one exists.
     */
    public void updateToolBarTitle(int titleResId) {
        if (mToolbar != null) {
            mToolbar.setTitle(titleResId);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(titleResId);
        }
    }

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
		}
	}

    /**
     * setToolBar must have run first, since the mode is started from mToolbar; the returned mode
     * is remembered for closeActionMode.
     */
    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        mActionMode = mToolbar.startActionMode(callback);
        return mActionMode;
    }

    public void onActionModeDestroy() {
        mActionMode = null;
    }

    /**
     * Returns true only when a mode was open and has now been finished and cleared; false means
     * there was nothing to close.
     */
    public boolean closeActionMode() {
        if (mActionMode != null) {
            mActionMode.finish();
            onActionModeDestroy();
            return true;
        }
        return false;
    }
}
