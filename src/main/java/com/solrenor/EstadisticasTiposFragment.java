/*
 * Draws a bar chart of one player's score-type counts read from the local Realm. onViewCreated
 * opens Realm, reads the configuration for the bar color, loads the title font and takes the
 * player id from the arguments; getLista then reads that player's Online record and builds the
 * chart. Bar i holds the i-th count, and the axis formatter maps i back to the i-th label of
 * TIPOS, so the two arrays must stay in the same order.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.Models.Online;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Chart page with one bar per score type (albatross to other) from the player's online summary.
 */
public class EstadisticasTiposFragment extends Fragment {

  // The x position of each bar is its index here.
  static final String[] TIPOS = {"ALB", "EAG", "BIR", "PAR", "BOG", "DBG", "OTH"};

  Activity activity;
  Realm realm;
  Configuration configuration;

  Typeface type;
  BarChart chart;
  TextView titulo;

  String id;

  @Nullable
  @Override
  public View onCreateView(
      final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas_tipos, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    realm = Realm.getDefaultInstance();
    configuration = realm.where(Configuration.class).findFirst();
    activity = getActivity();
    chart = view.findViewById(R.id.estadisticas_tipos_chart);
    titulo = view.findViewById(R.id.estadisticas_tipos_titulo);
    // The same font is used later for the x-axis labels, so it must be loaded before getLista
    // runs.
    type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
    titulo.setTypeface(type);

    final Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    getLista();
  }

  void getLista() {
    // Looked up by the id read from the arguments; the player's Online record holds the seven
    // counts.
    final Online o = realm.where(Jugador.class)
        .equalTo("id", id)
        .findFirst()
        .getOnline();

    chart.getAxisRight().setEnabled(false);
    chart.getAxisLeft().setEnabled(false);
    chart.getLegend().setEnabled(false);

    final XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTypeface(type);
    xAxis.setDrawGridLines(false);
    // Granularity 1 with one label per type keeps the axis on whole positions 0 to 6, each under
    // one bar.
    xAxis.setGranularity(1f);
    xAxis.setLabelCount(TIPOS.length);
    xAxis.setTextSize(16f);
    // Positions outside 0 to 6 get an empty label rather than an index error; for example, 7.0
    // casts to 7, which is not below 7, so it shows "".
    xAxis.setValueFormatter((value, axis) -> (int) value >= 0 && (int) value < TIPOS.length ? TIPOS[(int) value] : "");

    // Same order as TIPOS.
    final double[] tipos = {o.getALB(), o.getEAG(), o.getBIR(), o.getPAR(), o.getBOG(), o.getDBG(), o.getOTH()};
    final ArrayList<BarEntry> values = new ArrayList<>();
    for (int i = 0; i < tipos.length; i++) {
      // Each bar is a one-value stacked entry at x = i; for example, the PAR count sits at x = 3,
      // under the label PAR.
      values.add(new BarEntry(i, new float[]{(float) tipos[i]}));
    }

    final BarDataSet set1 = new BarDataSet(values, "");
    set1.setDrawIcons(false);
    set1.setValueTextSize(16f);
    // A single color for the whole set, parsed from the configured color string, so every bar is
    // drawn the same.
    set1.setColors(new int[]{Color.parseColor(configuration.getColor())});

    final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);

    final BarData data = new BarData(dataSets);
    data.setValueTextColor(Color.BLACK);

    chart.setData(data);
    chart.setExtraBottomOffset(5);

    chart.setHighlightPerTapEnabled(false);
    chart.setHighlightFullBarEnabled(false);
    chart.setHighlightPerDragEnabled(false);
    chart.getDescription().setEnabled(false);
    chart.setFitBars(true);
  }
}
