// Stand-in for AHBottomNavigation's item: a tab's title and icon; subclasses may change the icon and whether it is tinted.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

public class AHBottomNavigationItem {
    private final String title;
    private final int drawableRes;

    public AHBottomNavigationItem(String title, @DrawableRes int drawableRes) {
        this(title, drawableRes, true);
    }

    /** The flag says the drawable is a resource, which it always is here. */
    public AHBottomNavigationItem(String title, @DrawableRes int drawableRes, boolean drawableIsResource) {
        this.title = title;
        this.drawableRes = drawableRes;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle(Context context) {
        return title;
    }

    public Drawable getDrawable(Context context) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    public boolean applyTint() {
        return true;
    }
}
