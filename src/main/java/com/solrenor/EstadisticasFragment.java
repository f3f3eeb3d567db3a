/*
 * Hosts a five-page swipeable set of statistics screens for one player, with a page indicator
 * tinted in the configured color. The "id" argument read in onViewCreated is copied into the
 * arguments of each page the adapter creates, so every page looks up the same player.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrenor.Models.Configuration;
import com.rd.PageIndicatorView;

import io.realm.Realm;

public class EstadisticasFragment extends Fragment {

  ViewPager pager;

  String id;
  PageIndicatorView indicador;
  Activity activity;

  Realm realm;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    activity = getActivity();
    realm = Realm.getDefaultInstance();
    final Configuration configuration = realm.where(Configuration.class)
        .findFirst();
    indicador = view.findViewById(R.id.estadisticas_indicador);
    pager = view.findViewById(R.id.estadisticas_pager);

    final Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    // The child fragment manager keeps the pages nested in this fragment's lifecycle rather than
    // the activity's.
    pager.setAdapter(new ScreenSlidePagerAdapter(getChildFragmentManager()));
    // Bound after the adapter is set, so the indicator picks up the page count from it.
    indicador.setViewPager(pager);
    // The configuration row is dereferenced without a check, so a Configuration record must
    // already exist.
    indicador.setSelectedColor(Color.parseColor(configuration.getColor()));
  }

  /**
   * A FragmentStatePagerAdapter may destroy pages that are off screen and later rebuild them
   * through getItem, so getItem must create a new fragment on every call.
   */
  private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
    public ScreenSlidePagerAdapter(final FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
      // Only positions 0 to 4 assign f; getCount keeps the pager inside that range.
      Fragment f = null;

      // The bundle is built on each call and reads the outer id field at that moment.
      final Bundle bundle = new Bundle();
      bundle.putString("id", id);

      switch (position) {
        case 0:
          f = new EstadisticasHistorialFragment();
          break;
        case 1:
          f = new EstadisticasPromediosFragment();
          break;
        case 2:
          f = new EstadisticasTiposFragment();
          break;
        case 3:
          f = new EstadisticasAvgsFragment();
          break;
        case 4:
          f = new EstadisticasControlFragment();
          break;
      }
      f.setArguments(bundle);
      return f;
    }

    @Override
    public int getCount() {
      // Must equal the number of cases in getItem.
      return 5;
    }
  }
}
