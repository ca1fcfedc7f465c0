/*
 * Connects a SignupLoginFragment to its layout by looking up each view by id through the Finder,
 * storing it in the fragment's fields, and attaching click listeners that forward to the
 * fragment's handlers. All lookups and wiring happen in the constructor, so the fragment's fields
 * are usable as soon as it returns. unbind undoes this: it nulls the fragment's fields, detaches
 * the three listeners and clears target, so the binding can be unbound only once.
 */
package com.telreto.android.ui.onboarding;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class SignupLoginFragment_ViewBinding<T extends SignupLoginFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach their listeners; the fragment's own fields are nulled
   * separately.
   */
  private View imageUserpicView;
  private View buttonSignupLoginView;
  private View buttonForgotPasswordView;

  public SignupLoginFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description names both the field and the handler method, so an error for a missing view
    // points at both.
    view = finder.findRequiredView(source, R.id.image_userpic, "field 'imageUserpic' and method 'onProfilePictureClick'");
    target.imageUserpic = finder.castView(view, R.id.image_userpic, "field 'imageUserpic'", ImageView.class);
    imageUserpicView = view;
    // The anonymous listener captures target, so it keeps the fragment reachable until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProfilePictureClick();
      }
    });
    target.imageLogo = finder.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.inputName = finder.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", TextInputLayout.class);
    target.editName = finder.findRequiredViewAsType(source, R.id.edit_user_name, "field 'editName'", EditText.class);
    target.inputEmail = finder.findRequiredViewAsType(source, R.id.input_email, "field 'inputEmail'", TextInputLayout.class);
    target.editEmail = finder.findRequiredViewAsType(source, R.id.edit_email, "field 'editEmail'", EditText.class);
    target.inputPassword = finder.findRequiredViewAsType(source, R.id.input_password, "field 'inputPassword'", TextInputLayout.class);
    target.editPassword = finder.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // Stored as a plain View with no cast, unlike the typed lookups around it.
    target.progressView = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.button_signup_login, "field 'buttonSignupLogin' and method 'onSignupLoginClick'");
    target.buttonSignupLogin = finder.castView(view, R.id.button_signup_login, "field 'buttonSignupLogin'", Button.class);
    buttonSignupLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignupLoginClick();
      }
    });
    view = finder.findRequiredView(source, R.id.button_forgot_password, "field 'buttonForgotPassword' and method 'onForgotPasswordButtonClick'");
    // No cast here either, and unlike the other two handlers this one receives the clicked view.
    target.buttonForgotPassword = view;
    buttonForgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgotPasswordButtonClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call fails here instead of dereferencing
    // null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageUserpic = null;
    target.imageLogo = null;
    target.inputName = null;
    target.editName = null;
    target.inputEmail = null;
    target.editEmail = null;
    target.inputPassword = null;
    target.editPassword = null;
    target.progressView = null;
    target.buttonSignupLogin = null;
    target.buttonForgotPassword = null;

    // Each listener holds the fragment through its captured target, so it is removed as well as
    // the field being cleared.
    imageUserpicView.setOnClickListener(null);
    imageUserpicView = null;
    buttonSignupLoginView.setOnClickListener(null);
    buttonSignupLoginView = null;
    buttonForgotPasswordView.setOnClickListener(null);
    buttonForgotPasswordView = null;

    this.target = null;
  }
}
