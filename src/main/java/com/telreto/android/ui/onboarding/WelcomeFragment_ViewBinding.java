/*
 * Assigns WelcomeFragment's five bound views by id and wires the sign up and log in views to
 * onSignupClick and onLoginClick. It keeps those two views so that unbind can detach their
 * listeners. unbind then nulls every field.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.login.widget.LoginButton;
import com.telreto.android.R;

public class WelcomeFragment_ViewBinding<T extends WelcomeFragment> implements Unbinder {
  protected T target;

  private View view2131821345;

  private View view2131821346;

  public WelcomeFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is missing from the
    // source.
    target.text = finder.findRequiredView(source, R.id.text1, "field 'text'");
    target.imageLogo = finder.findRequiredView(source, R.id.image1, "field 'imageLogo'");
    target.buttonFacebook = finder.findRequiredViewAsType(source, R.id.button_facebook, "field 'buttonFacebook'", LoginButton.class);
    view = finder.findRequiredView(source, R.id.button_signup, "field 'buttonSignUp' and method 'onSignupClick'");
    target.buttonSignUp = view;
    view2131821345 = view;
    // The debouncing listener drops rapid repeat taps, so one tap starts one exit animation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onLoginClick'");
    target.buttonLogin = view;
    view2131821346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.text = null;
    target.imageLogo = null;
    target.buttonFacebook = null;
    target.buttonSignUp = null;
    target.buttonLogin = null;

    // The listeners are removed so the views no longer hold a reference to the fragment.
    view2131821345.setOnClickListener(null);
    view2131821345 = null;
    view2131821346.setOnClickListener(null);
    view2131821346 = null;

    this.target = null;
  }
}
