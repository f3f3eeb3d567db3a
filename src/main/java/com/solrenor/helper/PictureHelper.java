/*
 * Wraps a bitmap in a support-library RoundedBitmapDrawable marked circular. Built with the
 * context's resources, it draws the bitmap clipped to a circle.
 */
package com.solrenor.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

public class PictureHelper {

    /** The bitmap cropped to a centred circle. */
    public static Drawable maskCircle(Context context, Bitmap bitmap) {
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }
}
