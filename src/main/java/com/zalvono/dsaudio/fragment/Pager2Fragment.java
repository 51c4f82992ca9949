package com.zalvono.dsaudio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.zalvono.dsaudio.Common;
import com.zalvono.dsaudio.R;
import com.zalvono.dsaudio.databinding.FragmentPagerBinding;

import java.util.Stack;

/**
 * Tabs of lists (for a search: songs, albums, artists of the keyword) in a ViewPager2, with the
 * tab row of the activity (R.id.tab). A container opened in a tab replaces the tab's list; the
 * back step (handleBack) comes back to it.
 */
public class Pager2Fragment extends Fragment implements ContentFragment.ContentCallback {
    private static final String KEY_PARENT = "parent";
    private static final String KEY_ONLINE = "online";

    /** The activity of the pager. */
    public interface Callbacks {
        void doUpdateTitle();
    }

    /** Who shows the pager, which decides its tabs. */
    public enum PagerParent {
        SEARCH_ACTIVITY
    }

    private static final String[] SEARCH_MODES = {Common.ContainerType.SEARCH_MODE.name(),
            Common.ContainerType.SEARCH_ALBUM_MODE.name(), Common.ContainerType.SEARCH_ARTIST_MODE.name()};
    private static final int[] SEARCH_TITLES = {R.string.library_songs_tab, R.string.library_albums_tab,
            R.string.library_artists_tab};

    private final Stack<Bundle> mBundleStack = new Stack<>();
    private FragmentPagerBinding mBinding;
    private int mStackPage;
    private PagerAdapter mAdapter;

    public static Pager2Fragment newInstance(PagerParent parent, String key, boolean online) {
        Bundle args = new Bundle();
        args.putString(KEY_PARENT, parent.name());
        args.putString(ContentFragment.KEY_KEYWORD, key);
        args.putBoolean(KEY_ONLINE, online);
        Pager2Fragment fragment = new Pager2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentPagerBinding.inflate(inflater, container, false);
        mAdapter = new PagerAdapter();
        mBinding.pager.setAdapter(mAdapter);
        mBinding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position != mStackPage && !mBundleStack.isEmpty()) {
                    int page = mStackPage;
                    mBundleStack.clear();
                    mAdapter.notifyItemChanged(page);
                }
                mStackPage = position;
                onUpdateTitle();
            }
        });
        TabLayout tab = requireActivity().findViewById(R.id.tab);
        if (tab != null) {
            new TabLayoutMediator(tab, mBinding.pager,
                    (t, position) -> t.setText(SEARCH_TITLES[position])).attach();
        }
        return mBinding.getRoot();
    }

    @Override
    public Stack<Bundle> getBundleStack() {
        return mBundleStack;
    }

    /** Steps back from an opened container; false when the tab shows its own list. */
    public boolean handleBack() {
        if (mBundleStack.isEmpty()) {
            return false;
        }
        mBundleStack.pop();
        mAdapter.notifyItemChanged(mStackPage);
        onUpdateTitle();
        return true;
    }

    @Override
    public void onUpdateTitle() {
        if (getActivity() instanceof Callbacks) {
            ((Callbacks) getActivity()).doUpdateTitle();
        }
    }

    @Override
    public void onContainerItemClick(Bundle bundle) {
        mStackPage = mBinding.pager.getCurrentItem();
        mBundleStack.push(bundle);
        mAdapter.notifyItemChanged(mStackPage);
        onUpdateTitle();
    }

    @Override
    public void onFinishLoading(Common.ContainerType type, int count) {
    }

    private class PagerAdapter extends FragmentStateAdapter {
        PagerAdapter() {
            super(Pager2Fragment.this);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (position == mStackPage && !mBundleStack.isEmpty()) {
                return ContentFragment.newInstance(new Bundle(mBundleStack.peek()));
            }
            Bundle bundle = ContentFragment.createBundle(SEARCH_MODES[position], getString(SEARCH_TITLES[position]));
            bundle.putString(ContentFragment.KEY_KEYWORD, requireArguments().getString(ContentFragment.KEY_KEYWORD));
            return ContentFragment.newInstance(bundle);
        }

        @Override
        public int getItemCount() {
            return SEARCH_MODES.length;
        }

        @Override
        public long getItemId(int position) {
            return position * 1000L + (position == mStackPage ? mBundleStack.size() : 0);
        }

        @Override
        public boolean containsItem(long itemId) {
            int position = (int) (itemId / 1000);
            return position < SEARCH_MODES.length && itemId == getItemId(position);
        }
    }
}
