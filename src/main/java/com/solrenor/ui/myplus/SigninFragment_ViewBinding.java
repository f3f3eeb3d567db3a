/*
 * Binds the six view fields of SigninFragment to their layout ids and attaches a click listener to
 * each of the three buttons, each calling its fragment handler. The button views are kept in
 * fields so unbind can remove their listeners and drop them after the bound fields are cleared.
 * Each listener is a DebouncingOnClickListener, which drops clicks that follow one another too
 * closely, so a quick double tap runs the handler once.
 */
package com.solrenor.ui.myplus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solrenor.R;
import com.wang.avi.AVLoadingIndicatorView;

public class SigninFragment_ViewBinding implements Unbinder {
  private SigninFragment target;

  /**
   * The sign-in button found in the constructor, kept so unbind can detach its listener.
   */
  private View view7f090099;

  /**
   * The sign-up button, kept for the same reason.
   */
  private View view7f0900ea;

  /**
   * The forgot-password button, kept for the same reason.
   */
  private View view7f090083;

  @UiThread
  public SigninFragment_ViewBinding(final SigninFragment target, View source) {
    this.target = target;

    // view is reused for each button lookup; the method-name string appears only in the error
    // thrown when a button is missing.
    View view;
    target.userEditText = Utils.findRequiredViewAsType(source, R.id.signinUserEditText, "field 'userEditText'", EditText.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, R.id.signinPasswordEditText, "field 'passwordEditText'", EditText.class);
    target.signinButtonText = Utils.findRequiredViewAsType(source, R.id.signinButtonText, "field 'signinButtonText'", TextView.class);
    target.signupButtonText = Utils.findRequiredViewAsType(source, R.id.signupButtonText, "field 'signupButtonText'", TextView.class);
    target.forgotPasswordButtonText = Utils.findRequiredViewAsType(source, R.id.forgotPasswordButtonText, "field 'forgotPasswordButtonText'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    view = Utils.findRequiredView(source, R.id.signinButton, "method 'onSignInClicked'");
    view7f090099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter, not the field that unbind sets to null.
        target.onSignInClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupButton, "method 'onSignUpClicked'");
    view7f0900ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.forgotPasswordButton, "method 'onForgotClicked'");
    view7f090083 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SigninFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userEditText = null;
    target.passwordEditText = null;
    target.signinButtonText = null;
    target.signupButtonText = null;
    target.forgotPasswordButtonText = null;
    target.loading = null;

    // Removing the listeners releases the fragment references held by the anonymous listeners.
    view7f090099.setOnClickListener(null);
    view7f090099 = null;
    view7f0900ea.setOnClickListener(null);
    view7f0900ea = null;
    view7f090083.setOnClickListener(null);
    view7f090083 = null;
  }
}
