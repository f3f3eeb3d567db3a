// Stand-in for NavigationTabStrip: titles in equal cells, a strip under the active one; follows the bound ViewPager, a tap moves it.
package com.gigamole.navigationtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NavigationTabStrip extends View {
    /**
     * Inactive titles are always gray here. The library lets callers set the inactive colour.
     */
    private static final int INACTIVE_COLOR = Color.GRAY;

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint();
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            index = position;
            invalidate();
        }
    };
    private String[] titles = new String[0];
    private int activeColor = Color.BLACK;
    private int index;
    private ViewPager pager;

    public NavigationTabStrip(Context context) {
        this(context, null);
    }

    public NavigationTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        stripPaint.setColor(Color.BLACK);
    }

    public void setTitles(String... titles) {
        this.titles = titles;
        invalidate();
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setActiveColor(int color) {
        activeColor = color;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        titlePaint.setTypeface(typeface);
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        if (this.pager != null) {
            this.pager.removeOnPageChangeListener(pageListener);
        }
        this.pager = pager;
        pager.addOnPageChangeListener(pageListener);
        index = pager.getCurrentItem();
        invalidate();
    }

    public void setTabIndex(int index) {
        this.index = index;
        if (pager != null) {
            pager.setCurrentItem(index);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && titles.length > 0) {
            int tab = (int) (event.getX() / (getWidth() / (float) titles.length));
            setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)));
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.length == 0) {
            return;
        }
        float cell = getWidth() / (float) titles.length;
        float stripHeight = 3 * getResources().getDisplayMetrics().density;
        float baseline = (getHeight() - stripHeight) / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2f;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == index ? activeColor : INACTIVE_COLOR);
            canvas.drawText(titles[i], cell * i + cell / 2f, baseline, titlePaint);
        }
        // The strip and title colours jump straight to the new tab. The library animates the strip
        // sliding between tabs.
        canvas.drawRect(cell * index, getHeight() - stripHeight, cell * (index + 1), getHeight(), stripPaint);
    }
}
