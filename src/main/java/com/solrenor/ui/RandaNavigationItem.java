/*
 * Bottom-navigation item built from a title and a drawable resource, which keeps the drawable's
 * own colours because it reports that no tint applies.
 */
package com.solrenor.ui;

import android.support.annotation.DrawableRes;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

public class RandaNavigationItem extends AHBottomNavigationItem {
       AHBottomNavigation bottomNavigation;

    public RandaNavigationItem(String title, @DrawableRes int drawable,AHBottomNavigation bottomNavigation) {
        super(title, drawable,true);
        this.bottomNavigation=bottomNavigation;
    }

    /**
     * Returns false for every instance, whatever the base constructor's third argument set.
     */
    @Override
    public boolean applyTint() {
        return false;
    }
}
