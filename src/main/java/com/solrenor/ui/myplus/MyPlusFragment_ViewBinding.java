/*
 * Connects MyPlusFragment's viewPager field to the R.id.myplusViewPager view in the inflated
 * layout and sets it back to null on unbind.
 */
package com.solrenor.ui.myplus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrenor.R;
import com.solrenor.ui.view.NonSwipeableViewPager;

public class MyPlusFragment_ViewBinding implements Unbinder {
  private MyPlusFragment target;

  @UiThread
  public MyPlusFragment_ViewBinding(MyPlusFragment target, View source) {
    this.target = target;

    // Throws if the layout has no such id or the view is not a NonSwipeableViewPager.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.myplusViewPager, "field 'viewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlusFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
