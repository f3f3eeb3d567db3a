/*
 * Binds the home activity's views for ButterKnife. The constructor looks up each required view in
 * the given root, casts it and stores it in the activity's fields. It also attaches debounced
 * click listeners that pass taps on the two toolbar icons to the activity's handlers. The two
 * clickable views are kept here as well, so unbind can detach their listeners. Construction must
 * happen on the UI thread after the layout is set. Unbind may run only once; a second call throws.
 */
package com.solrenor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationViewPager;
import com.solrenor.R;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private HomeActivity target;

  /**
   * Clickable icon views are held here only so unbind can remove the listeners set on them.
   */
  private View view2131296887;

  private View view2131296888;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AHBottomNavigationViewPager.class);
    target.bottomNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", AHBottomNavigation.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The view is fetched untyped first so the same instance both fills the field and receives the
    // listener; the description text is used in the error raised when the view is missing.
    view = Utils.findRequiredView(source, R.id.toolbarBackActionIcon, "field 'backActionIcon' and method 'onBackActionIconClicked'");
    target.backActionIcon = Utils.castView(view, R.id.toolbarBackActionIcon, "field 'backActionIcon'", ImageView.class);
    view2131296887 = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackActionIconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarSignOutActionIcon, "field 'signoutMenuItem' and method 'onOptionsItemSelected'");
    target.signoutMenuItem = Utils.castView(view, R.id.toolbarSignOutActionIcon, "field 'signoutMenuItem'", ImageView.class);
    view2131296888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the activity's no-argument onOptionsItemSelected, a different method from the menu
        // callback that takes a MenuItem.
        target.onOptionsItemSelected();
      }
    });
    target.bPostScores = Utils.findRequiredViewAsType(source, R.id.b_post_scores, "field 'bPostScores'", Button.class);
    target.rootView = Utils.findRequiredView(source, R.id.homeCoordinatorLayout, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // Clearing target before anything else makes a second unbind fail here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.bottomNavigation = null;
    target.toolbar = null;
    target.backActionIcon = null;
    target.signoutMenuItem = null;
    target.bPostScores = null;
    target.rootView = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // anonymous listeners that reference the activity.
    view2131296887.setOnClickListener(null);
    view2131296887 = null;
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
  }
}
