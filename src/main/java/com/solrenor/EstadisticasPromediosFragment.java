/*
 * Shows two figures from the player's online record, score to par and scoring average, each
 * rounded to one decimal, plus a button that opens a full-screen web page. onViewCreated opens the
 * default Realm, reads the first Configuration and the "id" argument, looks up the Jugador and
 * fills the text views. onDestroyView closes that Realm, so the objects read from it are only used
 * while the view exists.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

public class EstadisticasPromediosFragment extends Fragment {

  Activity activity;
  Realm realm;
  Configuration configuration;

  Typeface type;
  TextView scoring_par;
  TextView scoring_par_texto;
  TextView scoring_score;
  TextView scoring_score_texto;


  /**
   * Player id from the "id" argument; it stays null when the fragment has no arguments.
   */
  String id;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas_promedios, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    realm = Realm.getDefaultInstance();
    configuration = realm.where(Configuration.class).findFirst();
    activity = getActivity();

    scoring_par = view.findViewById(R.id.estadisticas_promedios_par);
    scoring_par_texto = view.findViewById(R.id.estadisticas_promedios_par_texto);
    scoring_score = view.findViewById(R.id.estadisticas_promedios_score);
    scoring_score_texto = view.findViewById(R.id.estadisticas_promedios_score_texto);

    type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
    TextView tvTitle = view.findViewById(R.id.tv_title);
    tvTitle.setTypeface(type);

    scoring_score.setTypeface(type);
    scoring_score_texto.setTypeface(type);
    scoring_par.setTypeface(type);
    scoring_par_texto.setTypeface(type);

    final Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    // The Jugador and its getOnline() record are dereferenced without checks, so both must exist
    // for this id.
    final Jugador j = realm.where(Jugador.class)
        .equalTo("id", id)
        .findFirst();

    // Example: a score to par of 4.36 rounds to 4.4 and shows as "4.4"; a value of 4 shows as
    // "4.0".
    scoring_par.setText(round(j.getOnline().getScoreToPar(), 1) + "");
    scoring_score.setText(round(j.getOnline().getScoringAverage(), 1) + "");

    Button b = view.findViewById(R.id.b_more);
    // SRC mode paints the configured color in place of the button background's own pixels.
    b.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
    b.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.SCORING_AVG_URL, getContext()));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    realm.close();
  }

  /**
   * Scales by 10^places, rounds to the nearest whole number with Math.round (halves go up) and
   * scales back. Example with places = 1: -0.84 becomes -8.4, then -8, then -0.8. A negative
   * places value throws IllegalArgumentException.
   */
  public static double round(final double value, final int places) {
    if (places < 0) {
      throw new IllegalArgumentException();
    }

    final long factor = (long) Math.pow(10, places);
    final double done = Math.round(value * factor);
    return done / factor;
  }
}
