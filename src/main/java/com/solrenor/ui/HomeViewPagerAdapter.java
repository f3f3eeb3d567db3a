package com.solrenor.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/** Pages over a fixed list of fragment instances. */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    public interface SingleEventListener {
        void onFragment(Fragment fragment);
    }

    private final List<Fragment> fragments;
    private Fragment currentFragment;
    private SingleEventListener singleEventListener;

    public HomeViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentFragment = (Fragment) object;
        super.setPrimaryItem(container, position, object);
    }

    // The pager's transaction is committed here, so the primary fragment is attached by now.
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        if (singleEventListener != null && currentFragment != null) {
            SingleEventListener listener = singleEventListener;
            singleEventListener = null;
            listener.onFragment(currentFragment);
        }
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    /** The listener gets the primary fragment once, at the pager's next update. */
    public void setSingleEventListener(SingleEventListener listener) {
        singleEventListener = listener;
    }
}
