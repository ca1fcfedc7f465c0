/*
 * Fills UserInfoPickerFragment's eight view fields from source and wires the Done button to
 * onDoneClick. In unbind it nulls those fields, detaches the listener and drops the target.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;
import com.telreto.android.ui.widget.MaterialButtonGroup;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class UserInfoPickerFragment_ViewBinding<T extends UserInfoPickerFragment> implements Unbinder {
  protected T target;

  private View buttonDoneView;

  public UserInfoPickerFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.textTitle = finder.findRequiredView(source, R.id.text1, "field 'textTitle'");
    // The typed lookups also check each view's class. A layout with the wrong widget under an id
    // fails here rather than at first use.
    target.textLabelGender = finder.findRequiredViewAsType(source, R.id.text_label_gender, "field 'textLabelGender'", TextView.class);
    target.genderSelector = finder.findRequiredViewAsType(source, R.id.gender_group, "field 'genderSelector'", MaterialButtonGroup.class);
    target.textLabelAge = finder.findRequiredViewAsType(source, R.id.text_label_age, "field 'textLabelAge'", TextView.class);
    target.sliderAge = finder.findRequiredViewAsType(source, R.id.slider_age, "field 'sliderAge'", DiscreteSeekBar.class);
    target.textLabelScore = finder.findRequiredViewAsType(source, R.id.text_label_score, "field 'textLabelScore'", TextView.class);
    target.sliderScore = finder.findRequiredViewAsType(source, R.id.slider_score, "field 'sliderScore'", DiscreteSeekBar.class);
    // The button is kept in its own field so unbind can still reach it after target.buttonDone is
    // nulled.
    view = finder.findRequiredView(source, R.id.button_done, "field 'buttonDone' and method 'onDoneClick'");
    target.buttonDone = view;
    buttonDoneView = view;
    // Clicks reach onDoneClick through a debouncing listener, so a rapid second tap is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.textLabelGender = null;
    target.genderSelector = null;
    target.textLabelAge = null;
    target.sliderAge = null;
    target.textLabelScore = null;
    target.sliderScore = null;
    target.buttonDone = null;

    // Detaching the listener stops a later click from calling onDoneClick on a fragment whose view
    // fields are now null.
    buttonDoneView.setOnClickListener(null);
    buttonDoneView = null;

    this.target = null;
  }
}
