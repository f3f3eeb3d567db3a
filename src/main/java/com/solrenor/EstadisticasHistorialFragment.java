/*
 * Shows a player's Historic records as two bar charts of their getIndex values, one for entries 0
 * to 9 and one for 10 to 19, and arrow buttons switch which chart is visible. onViewCreated opens
 * the default Realm, reads the first Configuration and the "id" argument, and tints the button and
 * arrows with the configured color. It then wires the arrows and builds both charts at once, so
 * paging only changes visibility. Each bar is labelled with the year and month of the matching
 * record's getIdrev value.
 */
package com.solrenor;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.solrenor.Models.Configuration;
import com.solrenor.Models.Historic;
import com.solrenor.ui.WebFragment;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EstadisticasHistorialFragment extends Fragment {

  private Typeface mType;
  private BarChart mFirstChart;
  private BarChart mSecondChart;
  private ImageButton mNext;
  private ImageButton mPrev;

  /**
   * Player id from the "id" argument, matched against each Historic's "player" field.
   */
  private String id;

  private Realm mRealm;
  private Configuration mConfiguration;

  @Nullable
  @Override
  public View onCreateView(final LayoutInflater inflater,
                           @Nullable final ViewGroup container,
                           @Nullable final Bundle savedInstanceState) {
    return inflater.inflate(R.layout.estadisticas_historial, container, false);
  }

  @Override
  public void onViewCreated(final View view,
                            @Nullable final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mRealm = Realm.getDefaultInstance();
    mConfiguration = mRealm.where(Configuration.class)
                           .findFirst();
    mFirstChart = view.findViewById(R.id.estadisticas_historial_first_chart);
    mSecondChart = view.findViewById(R.id.estadisticas_historial_second_chart);
    mType = Typeface.createFromAsset(getActivity().getAssets(), "fonts/century.ttf");

    TextView titulo = view.findViewById(R.id.tv_title);
    titulo.setTypeface(mType);

    Bundle args = getArguments();
    if (args != null) {
      id = args.getString("id");
    }

    Button b = view.findViewById(R.id.b_more);
    b.getBackground()
     .setColorFilter(Color.parseColor(mConfiguration.getColor()), PorterDuff.Mode.SRC);
    b.setOnClickListener(v -> WebFragment.openFullScreenURL(Configuration.HANDICAP_HISTORY_URL, getContext()));

    Drawable imageNext = ContextCompat.getDrawable(getActivity(), R.drawable.front);
    Drawable imagePrev = ContextCompat.getDrawable(getActivity(), R.drawable.back);
    // SRC_IN keeps only the arrow's drawn shape and recolors it, so the transparent area around it
    // stays clear.
    imageNext.setColorFilter(Color.parseColor(mConfiguration.getColor()),
                             PorterDuff.Mode.SRC_IN);
    imagePrev.setColorFilter(Color.parseColor(mConfiguration.getColor()),
                             PorterDuff.Mode.SRC_IN);

    mNext = view.findViewById(R.id.ib_next);
    mNext.setImageDrawable(imageNext);

    mPrev = view.findViewById(R.id.ib_prev);
    mPrev.setImageDrawable(imagePrev);

    // Next hides itself, shows Prev and swaps to the second chart; which chart and arrow start
    // visible is set by the layout.
    mNext.setOnClickListener(v -> {
      v.setVisibility(View.GONE);

      mPrev.setVisibility(View.VISIBLE);

      mFirstChart.setVisibility(View.GONE);
      mSecondChart.setVisibility(View.VISIBLE);
    });

    // The exact mirror of the Next handler, returning to the first chart.
    mPrev.setOnClickListener(v -> {
      v.setVisibility(View.GONE);

      mNext.setVisibility(View.VISIBLE);

      mSecondChart.setVisibility(View.GONE);
      mFirstChart.setVisibility(View.VISIBLE);
    });

    loadFirstChart();
    loadSecondChart();
  }

  private void loadFirstChart() {
    loadChart(mFirstChart, 1);
  }

  private void loadSecondChart() {
    loadChart(mSecondChart, 2);
  }

  /**
   * Chart number 1 selects entries 0–9, and any other value selects 10–19. Both charts query the
   * same records for the player.
   */
  private void loadChart(BarChart chart,
                         int chartNumber) {
    chart.getAxisRight()
         .setEnabled(false);
    chart.getAxisLeft()
         .setEnabled(false);
    chart.getLegend()
         .setEnabled(false);

    final XAxis xAxis = chart.getXAxis();
    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
    xAxis.setTypeface(mType);
    // Labels are turned to vertical so ten "yyyy/MM" dates fit under the bars.
    xAxis.setLabelRotationAngle(-90);
    xAxis.setDrawGridLines(false);
    xAxis.setGranularity(1f);
    xAxis.setLabelCount(10);
    xAxis.setTextSize(16f);

    // No sort is applied, so the position of each record is the order in which Realm returns the
    // results.
    final RealmResults<Historic> historics = mRealm.where(Historic.class)
                                                   .equalTo("player", id)
                                                   .findAll();

    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM",
                                                            Locale.getDefault());
    // The x value of each bar is the record's absolute index i, so the label for x = 12 on the
    // second chart reads historics.get(12).
    xAxis.setValueFormatter((value, axis) -> dateFormat.format(historics.get((int) value)
                                                                       .getIdrev()));

    final ArrayList<BarEntry> values = new ArrayList<>();

    final int start;
    final int end;

    // First chart shows entries 0-9, the second one entries 10-19
    if (chartNumber == 1) {
      start = 0;
      end = 10;
    } else {
      start = 10;
      end = 20;
    }

    // When an ArrayIndexOutOfBoundsException is thrown for an index, it is printed and the loop
    // moves on to the next index.
    for (int i = start; i < end; i++) {
      try {
        // A one-element stack gives one segment per bar.
        values.add(new BarEntry(i, new float[]{(float) historics.get(i)
                                                                .getIndex()}));
      } catch (ArrayIndexOutOfBoundsException e) {
        e.printStackTrace();
      }
    }

    final BarDataSet set1 = new BarDataSet(values, "");
    set1.setDrawIcons(false);
    // The colors are applied in turn to the drawn segments, and with one segment per bar,
    // neighbouring bars switch between the full color and its half-transparent form.
    set1.setColors(getColors());
    // Value labels use the float's plain string form, so 12.3 shows as "12.3" and 12 shows as
    // "12.0".
    set1.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> value + "");
    set1.setValueTextSize(16f);

    final ArrayList<IBarDataSet> dataSets = new ArrayList<>();
    dataSets.add(set1);


    final BarData data = new BarData(dataSets);
    data.setValueTextColor(Color.BLACK);

    chart.setData(data);
    chart.setExtraBottomOffset(5);

    chart.getDescription()
         .setEnabled(false);
    chart.setHighlightPerTapEnabled(false);
    chart.setHighlightFullBarEnabled(false);
    chart.setHighlightPerDragEnabled(false);
    chart.setFitBars(true);
  }

  /**
   * The second color is the configured color with alpha 128 out of 255, which is about half
   * opacity.
   */
  private int[] getColors() {
    return new int[]{
        Color.parseColor(mConfiguration.getColor()),
        ColorUtils.setAlphaComponent(Color.parseColor(mConfiguration.getColor()),
                                     128)
    };
  }
}
