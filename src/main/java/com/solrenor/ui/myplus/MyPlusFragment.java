/*
 * Hosts the MyPlus section as a two-page pager: page 0 is the sign-in form and page 1 a web
 * fragment for the MyPlus site. Once the configuration arrives, the adapter is built with both
 * pages. After that, the stored signed-in user and events on MyPlusBus decide which page is shown
 * and which web request is published for the web page to load. Back handling goes to the web page
 * first and falls back from the password-reset page to sign-in. All three subscriptions share one
 * CompositeDisposable, which is cleared when the view is destroyed.
 */
package com.solrenor.ui.myplus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrenor.Models.Config;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.data.DataManager;
import com.solrenor.data.UserManager;
import com.solrenor.ui.HomeNavigationBus;
import com.solrenor.ui.INavigableHomeFragment;
import com.solrenor.ui.view.NonSwipeableViewPager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Arrays;
import java.util.List;

public class MyPlusFragment extends Fragment implements INavigableHomeFragment {

    /**
     * Bound by ButterKnife in onCreateView; null before that, and null again after the binding is
     * released.
     */
    @BindView(R.id.myplusViewPager)
    NonSwipeableViewPager viewPager;
    private MyPlusAdapter adapter;
    /**
     * Set by the configuration subscription. showMyPlusHome and the signed-in handler read its
     * MyPlus URL, so they need the configuration to have arrived first.
     */
    private Configuration configuration;

    private CompositeDisposable subscriptions = new CompositeDisposable();

    public MyPlusFragment() {
    }

    public static MyPlusFragment newInstance() {
        MyPlusFragment fragment = new MyPlusFragment();
        // An empty Bundle, so getArguments is non-null for this fragment.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myplus, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        subscriptions.add(DataManager.getConfiguration().subscribe(configuration -> {
            MyPlusFragment.this.configuration = configuration;
            // The pager gets fixed instances in this order, sign-in then web; these positions are
            // the page indexes that setCurrentItem, handleBack and canGoBack use.
            adapter = new MyPlusAdapter(
                    getChildFragmentManager(),
                    Arrays.asList(
                            SigninFragment.newInstance(),
                            MyPlusWebFragment.newInstance(configuration.getMyplus_url())
                    )
            );
            viewPager.setAdapter(adapter);
            // A limit of 2 with two pages keeps both fragments alive, so the web fragment stays
            // subscribed to web requests while the sign-in page is shown.
            viewPager.setOffscreenPageLimit(2);
            // Swiping is off, so only this class changes pages.
            viewPager.setDisableSwipe(true);
        }));

        subscriptions.add(UserManager.getSignedInUser().subscribe(user -> {
            // A signed-in user exists: ask the web page to load the MyPlus home URL and switch to
            // it. If the lookup fails, the sign-in page is shown instead.
            MyPlusBus.publishWeb(new MyPlusBus.WebRequest(MyPlusBus.Page.MyPlusHome, configuration.getMyplus_url()));
            viewPager.setCurrentItem(1);
        }, e -> {
            Log.e("myplus", "realm get signed in error", e);
            viewPager.setCurrentItem(0);
        }));

        // 0: signed in, 4: password reset requested
        subscriptions.add(MyPlusBus.getEvents().subscribe(evt -> {
            // Event 1 returns to the sign-in page; any code other than 0, 1 and 4 only shows a
            // short toast.
            switch (evt) {
                case 0:
                    showMyPlusHome();
                    viewPager.setCurrentItem(1);
                    break;
                case 1:
                    viewPager.setCurrentItem(0);
                    break;
                case 4:
                    // Asks the web page to show the reset URL from Config, then publishes a
                    // navigated-down event for the MyPlus section.
                    MyPlusBus.publishWeb(new MyPlusBus.WebRequest(MyPlusBus.Page.PasswordReset, new Config().getResetMyPasswordUrl()));
                    HomeNavigationBus.publishNavigatedDown(new Pair<>(HomeNavigationBus.Section.MyPlus, "to remember password"));
                    viewPager.setCurrentItem(1);
                    break;
                default:
                    Toast.makeText(getContext(), "Otra", Toast.LENGTH_SHORT).show();
                    break;
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the current subscriptions but leaves the container usable, so a recreated
        // view can add new ones.
        if (!subscriptions.isDisposed()) {
            subscriptions.clear();
        }
    }

    @Override
    public boolean handleBack() {
        // Back is consumed in steps: first the web view's own history, then leaving the
        // password-reset page for sign-in. False, on the home page with no history or on the
        // sign-in page, leaves back to the caller.
        if (viewPager.getCurrentItem() == 1) {
            MyPlusWebFragment currentFragment = (MyPlusWebFragment) adapter.getCurrentFragment();
            if (currentFragment.handleBack()) {
                return true;
            } else if (currentFragment.getPage() == MyPlusBus.Page.PasswordReset) {
                viewPager.setCurrentItem(0);
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean canGoBack() {
        // Guards against a view that is not bound yet. The rest mirrors the decisions of
        // handleBack.
        if (viewPager == null) return false;
        if (viewPager.getCurrentItem() == 0) return false;
        // Reads position 1 from the adapter's list, which instantiateItem keeps pointed at the
        // attached instance.
        MyPlusWebFragment item = (MyPlusWebFragment) adapter.getItem(1);
        if (item.canGoBack()) return true;
        return item.getPage() == MyPlusBus.Page.PasswordReset;
    }


    public void showMyPlusHome() {
        MyPlusBus.publishWeb(new MyPlusBus.WebRequest(MyPlusBus.Page.MyPlusHome, configuration.getMyplus_url()));
    }

    /**
     * Serves a list of fragment instances instead of creating new ones; a page the pager
     * restores by its tag, after the view is recreated, takes its entry's place. currentFragment
     * is null until the first setPrimaryItem call.
     */
    class MyPlusAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private Fragment currentFragment;

        MyPlusAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            // The base class calls this only when no fragment with this position's tag exists; it
            // returns the prebuilt instance instead of a new one.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the fragment the pager marks as primary; handleBack casts it to the web
            // fragment when page 1 is current.
            if (getCurrentFragment() != object) {
                currentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        public Fragment getCurrentFragment() {
            return currentFragment;
        }
    }
}
