// Stand-in for AHBottomNavigation (a bottom tab bar): one cell per item (icon, title); a tap asks the listener, then moves the current item.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class AHBottomNavigation extends LinearLayout {

    public interface OnTabSelectedListener {
        boolean onTabSelected(int position, boolean wasSelected);
    }

    private final List<AHBottomNavigationItem> items = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int currentItem;
    private boolean forceTint = true;
    private int accentColor = Color.rgb(246, 61, 43);
    private int inactiveColor = Color.rgb(116, 116, 116);
    private int backgroundColor = Color.WHITE;
    private Typeface titleTypeface;

    public AHBottomNavigation(Context context) {
        this(context, null);
    }

    public AHBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addItems(List<AHBottomNavigationItem> items) {
        this.items.addAll(items);
        refresh();
    }

    public void setForceTint(boolean forceTint) {
        this.forceTint = forceTint;
        refresh();
    }

    public void setAccentColor(int color) {
        accentColor = color;
        refresh();
    }

    public void setInactiveColor(int color) {
        inactiveColor = color;
        refresh();
    }

    public void setDefaultBackgroundColor(int color) {
        backgroundColor = color;
        refresh();
    }

    public void setTitleTypeface(Typeface typeface) {
        titleTypeface = typeface;
        refresh();
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike AHBottomNavigation, which logs a warning and ignores a position at or past the item
     * count, this stub stores any position, and refresh then colours every cell as inactive.
     */
    public void setCurrentItem(int position, boolean useCallback) {
        if (useCallback && listener != null && !listener.onTabSelected(position, position == currentItem)) {
            return;
        }
        currentItem = position;
        refresh();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public int getItemsCount() {
        return items.size();
    }

    /** Rebuilds the cells, so icons the items now give are shown. */
    public void refresh() {
        removeAllViews();
        setBackgroundColor(backgroundColor);
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            AHBottomNavigationItem item = items.get(i);
            int color = i == currentItem ? accentColor : inactiveColor;
            final int position = i;

            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(item.getDrawable(getContext()));
            if (forceTint && item.applyTint()) {
                icon.setColorFilter(color);
            }
            TextView title = new TextView(getContext());
            title.setText(item.getTitle(getContext()));
            title.setTextColor(color);
            title.setTypeface(titleTypeface);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            title.setSingleLine();

            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER);
            cell.addView(icon, new LayoutParams(Math.round(24 * density), Math.round(24 * density)));
            cell.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            cell.setOnClickListener(v -> setCurrentItem(position, true));
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
