/*
 * Fills TutorialFragment's view fields from source, wires the Next button to onNextClick, and
 * undoes both in unbind.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class TutorialFragment_ViewBinding<T extends TutorialFragment> implements Unbinder {
  protected T target;

  private View buttonNextView;

  public TutorialFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.image = finder.findRequiredView(source, R.id.image1, "field 'image'");
    // Looked up as optional, so image2 is null in layouts without it.
    target.image2 = finder.findOptionalView(source, R.id.image2);
    target.text = finder.findRequiredView(source, R.id.text1, "field 'text'");
    // The string names the field and method in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.buttonNext, "field 'button' and method 'onNextClick'");
    target.button = view;
    buttonNextView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
    // onNextClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.image2 = null;
    target.text = null;
    target.button = null;

    // Removing the listener stops the view from calling into the fragment after unbinding.
    buttonNextView.setOnClickListener(null);
    buttonNextView = null;

    this.target = null;
  }
}
