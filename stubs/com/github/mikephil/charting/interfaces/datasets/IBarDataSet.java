// Stand-in for MPAndroidChart's IBarDataSet: what the chart and BarData read from a set of bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IBarDataSet {
    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor(int index);

    IValueFormatter getValueFormatter();

    float getValueTextSize();

    void setValueTextColor(int color);

    int getValueTextColor();
}
