/*
 * Hosts the score flow as eight pages in a view pager with swiping turned off, so pages change
 * only through ScoreBus events and back presses. The page list follows the order of the ScoreBus
 * constants, so an event number is the index of the page to show. Each event's bundle is copied
 * into mBundle and handed to a page's init when that page becomes the primary item. Back
 * navigation pops the bus history to find the previous page.
 */
package com.solrenor.ui.myplus.score;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solrenor.R;
import com.solrenor.ui.INavigableHomeFragment;
import com.solrenor.ui.view.NonSwipeableViewPager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

public class ScorePagerFragment extends Fragment implements INavigableHomeFragment {

    private static final String TAG = ScorePagerFragment.class.getSimpleName();
    @BindView(R.id.handicapViewPager)
    NonSwipeableViewPager viewPager;

    private ScoreAdapter mAdapter;
    private int mCurrentIndex;
    private CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Holds only the data of the latest event; the same bundle is reused for every event.
     */
    private final Bundle mBundle = new Bundle();
    private Unbinder unbinder;

    public static ScorePagerFragment newInstance() {
        ScorePagerFragment fragment = new ScorePagerFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager, container, false);
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<GeneralScoreFragment> fragments = Arrays.asList(ScoreFragment.newInstance(),
                ChoiceMyCourseFragment.newInstance(),
                ChoiceCountryFragment.newInstance(),
                ChoiceClubFragment.newInstance(),
                ChoiceTeeFragment.newInstance(),
                LetsStartFragment.newInstance(),
                CreateTeeFragment.newInstance(),
                CardFragment.newInstance());

        mAdapter = new ScoreAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(mAdapter);
        // All pages stay alive, so a page keeps its state when the flow returns to it.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setDisableSwipe(true);

        subscriptions.add(ScoreBus.getEvents().subscribe(bundle -> {
            // viewPager is null once the views have been unbound.
            if (viewPager != null) {
                // Cleared first so that keys from an earlier event do not reach the next page's
                // init.
                mBundle.clear();
                mBundle.putAll(bundle);
                viewPager.setCurrentItem(bundle.getInt(ScoreBus.EVENT));
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear, unlike dispose, keeps the container usable for the next onViewCreated. unbind
        // then sets viewPager to null.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
        unbinder.unbind();
    }

    @Override
    public boolean handleBack() {
        // Returns true in both cases. For example, with history [1, 3, 4] on page 4, mCurrentIndex
        // becomes 4, the history becomes [1, 3], and the pager shows page 3.
        if (viewPager.getCurrentItem() == 0) return true;
        else {
            mCurrentIndex = viewPager.getCurrentItem();
            viewPager.setCurrentItem(ScoreBus.getPrevEvent());
            return true;
        }
    }

    @Override
    public boolean canGoBack() {
        Log.d(TAG, "canGoBack: " + viewPager.getCurrentItem());
        return true;
    }

    /**
     * After a back press lands on page 0, the first call returns false and resets mCurrentIndex;
     * the next call returns true.
     */
    public boolean isFirstPage() {
        if (viewPager.getCurrentItem() > 0) return false;
        else if (mCurrentIndex > 0) {
            mCurrentIndex = 0;
            return false;
        } else return true;
    }

    /**
     * Tests the page recorded by the last back press, not the page on screen. The value is 0 until
     * a back press and is reset by isFirstPage.
     */
    public boolean isCardPage() {
        return mAdapter.getItem(mCurrentIndex) instanceof CardFragment;
    }

    class ScoreAdapter extends FragmentPagerAdapter {

        private GeneralScoreFragment currentFragment;
        private List<GeneralScoreFragment> fragments;

        ScoreAdapter(FragmentManager fm, List<GeneralScoreFragment> fragments) {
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
            // Compared by identity. The first call always runs init, because currentFragment
            // starts as null.
            if (getCurrentFragment() != object) {
                currentFragment = ((GeneralScoreFragment) object);
                currentFragment.init(mBundle);
            }

            super.setPrimaryItem(container, position, object);
        }

        GeneralScoreFragment getCurrentFragment() {
            return currentFragment;
        }
    }

    /**
     * No event is published here, so mBundle keeps the data of the last event.
     */
    public void clearBus() {
        ScoreBus.clearEvents();
        viewPager.setCurrentItem(0);
    }

}
