package com.zalvono.sylib.ui3.wizard;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.zalvono.sylib.ui3.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

/**
 * An abstract view for wizard.
 *
 * If you want to show wizard views, extend this class.
 *
 * If you want to add more views, pls pass it by {@link #getWizardResArray()}.
 * Create {@link WizardResource} instances which are passed to the {@link WizardFragment}.
 *
 * If you have your own design for the wizard,
 * change the layout according to template_wizard_view.xml,
 * and pass the resource id by {@link #getLayoutResId()}.
 */
public abstract class AbsWizardActivity extends FragmentActivity implements WizardFragment.FragmentListener{

    public static final String KEY_FIRST_TIME_INSTALL = "firstTimeInstall";

    private WizardFragmentAdapter mAdapter;

    protected Intent mNextActivityIntent;

    private ViewPager mPager;
    private PageIndicator mIndicator;
    private Button mStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the custom theme applies to the inflated layout.
        setCustomTheme();

        // Together these flags let touches outside the window pass through and report them as
        // ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

        setContentView(getLayoutResId());
        WizardResource[] wizardArray = getWizardResArray();
        mAdapter = new WizardFragmentAdapter(wizardArray, getSupportFragmentManager());
        // The pager and indicator come from subclass ids, but the start button must use
        // R.id.start_now in any custom layout.
        mPager = (ViewPager)findViewById(getPagerResId());
        mPager.setAdapter(mAdapter);
        // The indicator view must be a CirclePageIndicator or this cast fails.
        mIndicator = (CirclePageIndicator)findViewById(getIndicatorResId());
        mIndicator.setViewPager(mPager);
        mStart = (Button) findViewById(R.id.start_now);
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStartClick(v);
            }
        });

        WizardUtil.setupTVBoxFocusable(mStart, this,false);
        // On devices without a touchscreen, left and right keys on the start button page through
        // the wizard.
        if (WizardUtil.isNeedSetupTVBoxFocusable(this)) {
            WizardUtil.setViewNavigableForTVBox(mStart, mPager);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume outside motion events
        return MotionEvent.ACTION_OUTSIDE == event.getAction() || super.onTouchEvent(event);
    }

    protected int getLayoutResId() {
        return R.layout.template_wizard_view;
    }

    public abstract int getPagerResId();

    public abstract int getIndicatorResId();

    public abstract WizardResource[] getWizardResArray();

    public abstract void setCustomTheme();

    public abstract void onStartClick(View view);
}
