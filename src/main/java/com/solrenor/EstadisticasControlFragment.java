/*
 * Shows two figures from the player's online record, getEsc_total and getEsc_cant, each rounded to
 * one decimal, and their product, plus a button that opens a full-screen web page. All of the work
 * happens in onViewCreated: open the default Realm, read the first Configuration and the "id"
 * argument, look up the Jugador, then fill the text views.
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

public class EstadisticasControlFragment extends Fragment {

  Activity activity;
  Realm realm;
  Configuration configuration;

  Typeface type;
  TextView titulo, des, promedio, promedio_texto, hoyo, hoyo_texto, cantidad, cantidad_texto;

  String id;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas_control, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    realm = Realm.getDefaultInstance();
    configuration = realm.where(Configuration.class).findFirst();
    activity = getActivity();

    titulo = view.findViewById(R.id.estadisticas_control_titulo);
    des = view.findViewById(R.id.estadisticas_control_des);
    promedio = view.findViewById(R.id.estadisticas_control_rondas);
    promedio_texto = view.findViewById(R.id.estadisticas_control_rondas_texto);
    hoyo = view.findViewById(R.id.estadisticas_control_hoyo);
    hoyo_texto = view.findViewById(R.id.estadisticas_control_hoyo_texto);
    cantidad = view.findViewById(R.id.estadisticas_control_cantidad);
    cantidad_texto = view.findViewById(R.id.estadisticas_control_cantidad_texto);

    type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
    titulo.setTypeface(type);
    des.setTypeface(type);
    promedio.setTypeface(type);
    promedio_texto.setTypeface(type);
    hoyo.setTypeface(type);
    hoyo_texto.setTypeface(type);
    cantidad.setTypeface(type);
    cantidad_texto.setTypeface(type);

    final Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    final Jugador j = realm.where(Jugador.class)
        .equalTo("id", id)
        .findFirst();

    // Concatenating with "" uses the double's string form, so a value of 3 shows as "3.0".
    hoyo.setText(round(j.getOnline().getEsc_total(), 1) + "");
    cantidad.setText(round(j.getOnline().getEsc_cant(), 1) + "");
    // The product is taken from the already rounded figures and then rounded again. For example,
    // 2.46 and 3.04 become 2.5 and 3.0, and the text shows 7.5.
    final double value =
        round(j.getOnline().getEsc_total(), 1) * round(j.getOnline().getEsc_cant(), 1);
    promedio.setText(round(value, 1) + "");

    final Button b = view.findViewById(R.id.b_more);
    b.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
    b.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.EQUITABLE_STROKE_CONTROL_URL, getContext()));
  }

  /**
   * Scales by 10^places, rounds to the nearest whole number with Math.round (halves go up) and
   * scales back. Example with places = 1: 3.14159 becomes 31.4159, then 31, then 3.1. A negative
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
