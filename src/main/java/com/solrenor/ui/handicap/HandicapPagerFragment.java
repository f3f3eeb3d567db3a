/*
 * Hosts the handicap tab as a two-page pager with swiping turned off, and turns HandicapBus events
 * into navigation. When the stored configuration's handicap mode is "ar", a chosen player opens
 * RevisionArActivity. Otherwise the pager moves to the player page and the move is announced on
 * HomeNavigationBus. A calculator request opens CalculadorActivity. Subscriptions are made in
 * onViewCreated and cleared in onDestroyView, which ties them to the view's lifetime.
 */
package com.solrenor.ui.handicap;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.CalculadorActivity;
import com.solrenor.HandicapFragment;
import com.solrenor.Models.Configuration;
import com.solrenor.R;
import com.solrenor.RevisionArActivity;
import com.solrenor.ui.HomeNavigationBus;
import com.solrenor.ui.HomeViewPagerAdapter;
import com.solrenor.ui.INavigableHomeFragment;
import com.solrenor.ui.view.NonSwipeableViewPager;

import io.reactivex.disposables.CompositeDisposable;
import io.realm.Realm;

import java.util.Arrays;

/**
 * The home screen's handicap tab: page 0 searches players and shows the group, page 1 shows the
 * chosen player. Pages change only by code.
 */
public class HandicapPagerFragment extends Fragment implements INavigableHomeFragment {

    /**
     * Assigned in onCreateView and null before that, which canGoBack checks.
     */
    private NonSwipeableViewPager viewPager;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager, container, false);
        viewPager = view.findViewById(R.id.handicapViewPager);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter keeps these two instances in this order, so index 0 is the search page and
        // index 1 is the player page.
        viewPager.setAdapter(new HomeViewPagerAdapter(getChildFragmentManager(),
                Arrays.asList(new HandicapFragment(), FullPlayerFragment.newInstance())));
        // Both pages stay alive, so the player page hears the bus while the search is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setDisableSwipe(true);

        subscriptions.add(HandicapBus.getPlayerClicks().subscribe(request -> {
            // AR players have no revision page: they open RevisionArActivity, as in the original layout.
            if ("ar".equalsIgnoreCase(Realm.getDefaultInstance().where(Configuration.class).findFirst().getModo_handicap())) {
                // The player id travels as the "id" extra, and the pager stays on its current
                // page.
                startActivity(new Intent(getActivity(), RevisionArActivity.class).putExtra("id", request.playerId));
                return;
            }
            // The pager shows the player page before the section and player id are announced to
            // HomeNavigationBus listeners.
            viewPager.setCurrentItem(1);
            HomeNavigationBus.publishNavigatedDown(new Pair<>(HomeNavigationBus.Section.Handicap, request.playerId));
        }));
        subscriptions.add(HandicapBus.getCalculatorRequests().subscribe(request -> {
            Intent intent = new Intent(getActivity(), CalculadorActivity.class);
            // Only the index is passed on from the request.
            intent.putExtra("index", request.index);
            startActivity(intent);
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() rather than dispose() leaves the CompositeDisposable usable, so a recreated view
        // can add new subscriptions to it.
        subscriptions.clear();
    }

    @Override
    public boolean canGoBack() {
        // False while the view doesn't exist, and also on the search page.
        return viewPager != null && viewPager.getCurrentItem() == 1;
    }

    @Override
    public boolean handleBack() {
        if (canGoBack()) {
            // Back from the player page always returns to the search page.
            viewPager.setCurrentItem(0);
            return true;
        }
        return false;
    }
}
