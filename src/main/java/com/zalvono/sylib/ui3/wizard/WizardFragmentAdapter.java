package com.zalvono.sylib.ui3.wizard;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * An implementation of {@link FragmentPagerAdapter}.
 *
 * Pass the resource array to this adapter to create the {@link WizardFragment} array,
 * and register it to the UI such as {@link android.support.v4.view.ViewPager}.
 */
public class WizardFragmentAdapter extends FragmentPagerAdapter{

    WizardResource[] mResList;


    private SparseArray<Fragment> mFragments;

    public WizardFragmentAdapter(WizardResource[] resList, FragmentManager fm) {
        super(fm);
        mResList = resList;
        if (mResList == null) {
            // A null array is rejected here, so the later null checks never trigger.
            throw new IllegalArgumentException("resIdList is null");
        }
        mFragments = new SparseArray<>(mResList.length);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // Positions outside the array return null instead of throwing.
        if (mResList != null && position >= 0 && position < mResList.length) {
            f = mFragments.get(position);
            // Fragments are created on first request and reused after that.
            if (f == null) {
                f = WizardFragment.newInstance(mResList[position]);
                mFragments.put(position, f);
            }
        }
        return f;
    }

    @Override
    public int getCount() {
        return mResList == null ? 0 : mResList.length;
    }
}
