/*
 * Bottom-navigation item that shows a circle-masked photo in place of its resource icon once
 * setUser has run, and the resource icon again after setSignedOut. Both calls set the two flags
 * together and then ask the owning AHBottomNavigation to refresh, so it reads getDrawable and
 * applyTint again. While the photo is shown, applyTint returns false so the picture keeps its own
 * colours.
 */
package com.solrenor.ui.myplus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.solrenor.Models.User;
import com.solrenor.helper.PictureHelper;

public class MyPlusBottomNavigationItem extends AHBottomNavigationItem {

    boolean signedIn;
    boolean pictureGot;
    Drawable maskedPhotoDrawable;
    AHBottomNavigation bottomNavigation;

    public MyPlusBottomNavigationItem(String title, @DrawableRes int icon, AHBottomNavigation bottomNavigation) {
        super(title, icon);
        this.bottomNavigation = bottomNavigation;
    }

    public void setUser(Context context, User user, Bitmap bitmap) {
        signedIn = true;
        pictureGot = true;
        // The masked drawable is kept after sign-out; only the two flags decide whether
        // getDrawable returns it.
        maskedPhotoDrawable = PictureHelper.maskCircle(context, bitmap);
        bottomNavigation.refresh();
    }

    @Override
    public Drawable getDrawable(Context context) {
        if (signedIn || pictureGot)
            return maskedPhotoDrawable;
        else
            return super.getDrawable(context);
    }

    @Override
    public boolean applyTint() {
        return !(signedIn || pictureGot);
    }

    public void setSignedOut() {
        signedIn = false;
        pictureGot = false;
        bottomNavigation.refresh();
    }
}
