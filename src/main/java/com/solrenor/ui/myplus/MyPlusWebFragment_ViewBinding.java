/*
 * Wires the seven view fields of MyPlusWebFragment to their layout ids when its view is inflated,
 * and sets them all back to null on unbind. Each lookup throws if its id is missing from the
 * layout; typed lookups also throw if the view has another type. The target reference is dropped
 * on unbind, so a second unbind throws IllegalStateException.
 */
package com.solrenor.ui.myplus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrenor.R;

public class MyPlusWebFragment_ViewBinding implements Unbinder {
  private MyPlusWebFragment target;

  @UiThread
  public MyPlusWebFragment_ViewBinding(MyPlusWebFragment target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.resetPasswordWebView = Utils.findRequiredViewAsType(source, R.id.resetPasswordWebView, "field 'resetPasswordWebView'", WebView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
    target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.webLoadingTextView, "field 'loadingTextView'", TextView.class);
    // An untyped lookup, so any View class is accepted for the fail container.
    target.failView = Utils.findRequiredView(source, R.id.webFailView, "field 'failView'");
    target.failNoConnection = Utils.findRequiredViewAsType(source, R.id.webFailNoConnection, "field 'failNoConnection'", TextView.class);
    target.failMessage = Utils.findRequiredViewAsType(source, R.id.webFailMessage, "field 'failMessage'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPlusWebFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here until the next bind, the fragment's view fields are null.
    target.webView = null;
    target.resetPasswordWebView = null;
    target.loading = null;
    target.loadingTextView = null;
    target.failView = null;
    target.failNoConnection = null;
    target.failMessage = null;
  }
}
