/*
 * Shows a swipeable two-page screen under a tab strip, with BuscarFragment as the first page and
 * FavoritosFragment as the second. onCreateView inflates the layout. onViewCreated reads the
 * stored Configuration from Realm to color the strip, applies the bundled font, and binds the
 * pager to the strip. The Realm opened in onViewCreated is closed in onDestroyView, so the pair
 * matches this fragment's view lifecycle rather than the fragment's own lifecycle.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gigamole.navigationtabstrip.NavigationTabStrip;
import com.solrenor.Models.Configuration;

import io.realm.Realm;

public class HandicapFragment extends Fragment {

    Realm realm;

    Activity activity;

    NavigationTabStrip tap;

    TextView titulo;

    BuscarFragment buscarFragment;

    FavoritosFragment favoritosFragment;

    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.handicap , container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = getActivity();
        realm = Realm.getDefaultInstance();
        // findFirst returns null when no Configuration row is stored, and getColor is called on
        // the result a few lines down, so a row must exist before this screen opens.
        Configuration configuration = realm.where(Configuration.class).findFirst();

        tap = view.findViewById(R.id.handicap_tap);
        titulo = view.findViewById(R.id.handicap_titulo);
        mViewPager = view.findViewById(R.id.handicap_pager);

        // Titles follow page order: index 0 is the buscar title over BuscarFragment, and index 1
        // is the mi_grupo title over FavoritosFragment.
        tap.setTitles(getString(R.string.buscar), getString(R.string.mi_grupo));
        tap.setStripColor(Color.parseColor(configuration.getColor()));
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
        tap.setTypeface(typeface);
        titulo.setTypeface(typeface);
        // The child fragment manager makes the pages belong to this fragment instead of the
        // activity.
        mViewPager.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager()));
        tap.setViewPager(mViewPager);



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

        ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new BuscarFragment();
                    buscarFragment = new BuscarFragment();
                    break;

                case 1:
                    fragment = new FavoritosFragment();
                    favoritosFragment = new FavoritosFragment();
                    break;

            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

}
