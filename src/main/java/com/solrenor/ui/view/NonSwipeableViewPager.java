/*
 * Extends ViewPager with a flag that, once set, makes the pager ignore touches, leaving page
 * changes to setCurrentItem.
 */
package com.solrenor.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off, leaving page changes to code. */
public class NonSwipeableViewPager extends ViewPager {

    private boolean disableSwipe;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableSwipe(boolean disableSwipe) {
        this.disableSwipe = disableSwipe;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off the pager never intercepts, so its children still receive their
        // touches.
        return !disableSwipe && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unhandled, so the pager neither drags nor flings.
        return !disableSwipe && super.onTouchEvent(event);
    }
}
