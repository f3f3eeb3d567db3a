// Stand-in for MPAndroidChart's BarChart (a renderer): keeps its data, draws plain stacked bars, their values and the x labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChart extends View {
    private static final float BAR_WIDTH = 0.85f;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private float extraBottomOffset;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() {
        return data;
    }

    /** In dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
        invalidate();
    }

    // Nothing is highlighted and the bars always fit the width, so these settings have nothing to change.
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setFitBars(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data set, nothing is drawn here. MPAndroidChart draws its "no data" text
        // instead.
        if (data == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = 0, labelSpace = 0, valueSpace = 0;
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextSize(xAxis.getTextSize() * density);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            valueSpace = Math.max(valueSpace, set.getValueTextSize() * density * 1.5f);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                maxY = Math.max(maxY, entry.getY());
                String label = xAxis.getValueFormatter().getFormattedValue(entry.getX(), xAxis);
                labelSpace = Math.max(labelSpace, xAxis.getLabelRotationAngle() == 0
                        ? paint.getTextSize() * 1.5f : paint.measureText(label) + paint.getTextSize() / 2);
            }
        }
        // If every value is zero or negative, nothing is drawn. The library still draws such bars
        // against its zero line.
        if (maxY <= 0) {
            return;
        }
        float bottom = getHeight() - extraBottomOffset * density - (xAxis.isEnabled() ? labelSpace : 0);
        float scale = (bottom - valueSpace) / maxY;
        float slot = getWidth() / (maxX - minX + 1);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            IBarDataSet set = data.getDataSetByIndex(s);
            int segment = 0;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float center = (entry.getX() - minX + 0.5f) * slot;
                float top = bottom;
                for (float value : entry.getYVals()) {
                    paint.setColor(set.getColor(segment++));
                    canvas.drawRect(center - slot * BAR_WIDTH / 2, top - value * scale, center + slot * BAR_WIDTH / 2, top, paint);
                    top -= value * scale;
                }
                drawValue(canvas, set, s, entry, center, top, density);
                if (xAxis.isEnabled()) {
                    drawLabel(canvas, entry.getX(), center, bottom, density);
                }
            }
        }
    }

    private void drawValue(Canvas canvas, IBarDataSet set, int setIndex, BarEntry entry, float center, float top, float density) {
        // With no formatter set, the raw float is printed, such as 3.0. The library falls back to
        // its own default formatter instead.
        String text = set.getValueFormatter() == null
                ? String.valueOf(entry.getY())
                : set.getValueFormatter().getFormattedValue(entry.getY(), entry, setIndex, viewPortHandler);
        paint.setTypeface(null);
        paint.setTextSize(set.getValueTextSize() * density);
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, center, top - paint.getTextSize() / 3, paint);
    }

    private void drawLabel(Canvas canvas, float x, float center, float bottom, float density) {
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextSize(xAxis.getTextSize() * density);
        // X labels are always black here, whereas the library uses the axis's settable text
        // colour.
        paint.setColor(0xFF000000);
        String label = xAxis.getValueFormatter().getFormattedValue(x, xAxis);
        canvas.save();
        canvas.translate(center, bottom + paint.getTextSize() / 4);
        if (xAxis.getLabelRotationAngle() == 0) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, 0, paint.getTextSize(), paint);
        } else {
            // Rotated labels hang from the axis, ending at it.
            canvas.rotate(xAxis.getLabelRotationAngle());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(label, 0, paint.getTextSize() / 3, paint);
        }
        canvas.restore();
    }
}
