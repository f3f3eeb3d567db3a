/*
 * Binds viewPager to the handicapViewPager view; findRequiredViewAsType throws if that view is
 * missing or is of another type.
 */
package com.solrenor.ui.myplus.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrenor.R;
import com.solrenor.ui.view.NonSwipeableViewPager;

public class ScorePagerFragment_ViewBinding implements Unbinder {
  private ScorePagerFragment target;

  @UiThread
  public ScorePagerFragment_ViewBinding(ScorePagerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.handicapViewPager, "field 'viewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScorePagerFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
  }
}
