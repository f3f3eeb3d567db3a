/*
 * Fills the web fragment's six view fields from the given root view on construction, and sets them
 * back to null on unbind. Every lookup is required, so a layout missing any of these ids fails at
 * construction. A second unbind throws, because the first one cleared target.
 */
package com.solrenor.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrenor.R;

public class WebFragment_ViewBinding implements Unbinder {
  private WebFragment target;

  /**
   * source must be the fragment's inflated layout, so binding has to happen after inflation, as
   * onCreateView does.
   */
  @UiThread
  public WebFragment_ViewBinding(WebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.webLoadingTextView, "field 'loadingTextView'", TextView.class);
    target.failView = Utils.findRequiredView(source, R.id.webFailView, "field 'failView'");
    target.failNoConnection = Utils.findRequiredViewAsType(source, R.id.webFailNoConnection, "field 'failNoConnection'", TextView.class);
    target.failMessage = Utils.findRequiredViewAsType(source, R.id.webFailMessage, "field 'failMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is set to null before the fields are cleared, so the check above catches any repeated
    // unbind.
    this.target = null;

    target.webView = null;
    target.loading = null;
    target.loadingTextView = null;
    target.failView = null;
    target.failNoConnection = null;
    target.failMessage = null;
  }
}
