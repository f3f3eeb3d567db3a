/*
 * Draws a stacked bar chart of three per-player values, getAVG3, getAVG4 and getAVG5 from the
 * player's online record, labelled PAR 3, PAR 4 and PAR 5, and adds a button that opens a
 * full-screen web page. onViewCreated opens the default Realm, reads the first Configuration for
 * the button tint, loads the font and reads the "id" argument, then calls getLista. getLista looks
 * up the Jugador with that id and builds the chart from the font and views set just before it
 * runs.
 */
package com.solrenor;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Jugador;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;

import java.util.ArrayList;

public class EstadisticasAvgsFragment extends Fragment {
  Activity activity;
  Realm realm;
  Configuration configuration;

  Typeface type;
  BarChart chart;
  TextView titulo;

  /**
   * Player id taken from the "id" argument; it stays null when the fragment has no arguments.
   */
  String id;

  @Nullable
  @Override
  public View onCreateView(
      final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas_avgs, container, false);
  }

  @Override
  public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    realm = Realm.getDefaultInstance();
    configuration = realm.where(Configuration.class).findFirst();
    activity = getActivity();
    chart = view.findViewById(R.id.estadisticas_avgs_chart);
    titulo = view.findViewById(R.id.estadisticas_avgs_titulo);
    type = Typeface.createFromAsset(activity.getAssets(), "fonts/century.ttf");
    titulo.setTypeface(type);

    final Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    final Button b = view.findViewById(R.id.b_more);
    // The configured color string is parsed with Color.parseColor, and SRC mode paints that color
    // in place of the background's own pixels.
    b.getBackground().setColorFilter(Color.parseColor(configuration.getColor()), PorterDuff.Mode.SRC);
    b.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.PAR_AVERAGE_URL, getContext()));

    // Must run last, because getLista reads id, type and chart, and getColors reads activity, all
    // set above.
    getLista();
  }

  /**
   * Fills the chart for the player with the current id; the Jugador and its getOnline() record are
   * dereferenced without checks, so both must exist.
   */
  void getLista() {
    final Jugador j = realm.where(Jugador.class)
        .equalTo("id", id)
        .findFirst();

    chart.getAxisRight().setEnabled(false);
    chart.getAxisLeft().setEnabled(false);
    chart.getLegend().setEnabled(false);

    final XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTypeface(type);
    xAxis.setDrawGridLines(false);
    // Granularity 1 with three labels gives one label per bar at x = 0, 1 and 2.
    xAxis.setGranularity(1f);
    xAxis.setLabelCount(3);
    xAxis.setTextSize(16f);
    xAxis.setValueFormatter(new IAxisValueFormatter() {
      @Override
      public String getFormattedValue(final float value, final AxisBase axis) {
        String label = "";
        // The cast truncates the axis value, and any value other than 0, 1 or 2 gets an empty
        // label.
        switch ((int) value) {
          case 0:
            label = "PAR 3";
            break;
          case 1:
            label = "PAR 4";
            break;
          case 2:
            label = "PAR 5";
            break;
          default:
            break;
        }
        return label;
      }
    });

    final ArrayList<BarEntry> values = new ArrayList<>();

    // Lower stack segment: distance from the average to par, or par itself when the average reaches it
    final float val1;
    // Example: AVG3 = 2.5 gives 3 - 2.5 = 0.5, so the stack 0.5 + 2.5 tops out exactly at par 3;
    // AVG3 = 3.4 fails the test and gives 3, so the bar reaches 3 + 3.4 = 6.4.
    val1 = j.getOnline().getAVG3() < 3 ? (float) (3 - j.getOnline().getAVG3()) : 3f;
    final float val2;
    val2 = j.getOnline().getAVG4() < 4 ? (float) (4 - j.getOnline().getAVG4()) : 4f;
    final float val3;
    val3 = j.getOnline().getAVG5() < 5 ? (float) (5 - j.getOnline().getAVG5()) : 5f;

    //ingreso de datos
    values.add(new BarEntry(0, new float[]{val1, (float) j.getOnline().getAVG3()}));
    // The x index of each entry must match a case in the axis formatter above, or the bar is left
    // without a label.
    values.add(new BarEntry(1, new float[]{val2, (float) j.getOnline().getAVG4()}));
    values.add(new BarEntry(2, new float[]{val3, (float) j.getOnline().getAVG5()}));

    final BarDataSet set1 = new BarDataSet(values, "");
    set1.setDrawIcons(false);
    set1.setValueTextSize(16f);
    // The two colors are applied in turn to the drawn stack segments, so bar1 paints the lower
    // segment and bar5 the average above it.
    set1.setColors(getColors());

    final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);


    final BarData data = new BarData(dataSets);
    data.setValueTextColor(Color.BLACK);

    chart.setData(data);
    chart.setExtraBottomOffset(5);

    // Tap, full-bar and drag highlighting are all turned off, so touching the chart never selects
    // a bar.
    chart.setHighlightPerTapEnabled(false);
    chart.setHighlightFullBarEnabled(false);
    chart.setHighlightPerDragEnabled(false);
    chart.getDescription().setEnabled(false);
    // Pads the x range by half a bar width so the outer bars at x = 0 and x = 2 are drawn whole.
    chart.setFitBars(true);
  }

  /**
   * Uses the activity field as the color context, so it only works after onViewCreated has set it.
   */
  private int[] getColors() {
    return new int[]{
        ContextCompat.getColor(activity, R.color.bar1),
        ContextCompat.getColor(activity, R.color.bar5)
    };
  }
}
