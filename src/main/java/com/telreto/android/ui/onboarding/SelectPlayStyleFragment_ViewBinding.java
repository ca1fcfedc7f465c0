/*
 * Fills SelectPlayStyleFragment's view fields from the inflated layout, connects the Next button's
 * click to onNextClick, and clears all of them on unbind. The constructor and unbind share the
 * target and the stored button, so unbind must follow binding and run only once; a second call
 * throws.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class SelectPlayStyleFragment_ViewBinding<T extends SelectPlayStyleFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View view2131821205;

  public SelectPlayStyleFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the view has a different type; the text names the
    // field in that error.
    target.textTitle = finder.findRequiredViewAsType(source, R.id.text1, "field 'textTitle'", TextView.class);
    target.checkStyleBeginner = finder.findRequiredViewAsType(source, R.id.checkBox1, "field 'checkStyleBeginner'", CheckBox.class);
    target.checkStyleCouples = finder.findRequiredViewAsType(source, R.id.checkBox2, "field 'checkStyleCouples'", CheckBox.class);
    target.checkStyleParentsWithKids = finder.findRequiredViewAsType(source, R.id.checkBox3, "field 'checkStyleParentsWithKids'", CheckBox.class);
    target.checkStyleFriendly = finder.findRequiredViewAsType(source, R.id.checkBox4, "field 'checkStyleFriendly'", CheckBox.class);
    target.checkStyleDrinks = finder.findRequiredViewAsType(source, R.id.checkBox5, "field 'checkStyleDrinks'", CheckBox.class);
    target.checkStyleCompetitive = finder.findRequiredViewAsType(source, R.id.checkBox6, "field 'checkStyleCompetitive'", CheckBox.class);
    target.checkStyleTeamPlay = finder.findRequiredViewAsType(source, R.id.checkBox7, "field 'checkStyleTeamPlay'", CheckBox.class);
    target.checkStyleWager = finder.findRequiredViewAsType(source, R.id.checkBox8, "field 'checkStyleWager'", CheckBox.class);
    view = finder.findRequiredView(source, R.id.button_next, "field 'buttonNext' and method 'onNextClick'");
    target.buttonNext = view;
    view2131821205 = view;
    // The debouncing listener drops rapid repeat clicks, on top of the disable in onNextClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A null target means unbind has already run.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textTitle = null;
    target.checkStyleBeginner = null;
    target.checkStyleCouples = null;
    target.checkStyleParentsWithKids = null;
    target.checkStyleFriendly = null;
    target.checkStyleDrinks = null;
    target.checkStyleCompetitive = null;
    target.checkStyleTeamPlay = null;
    target.checkStyleWager = null;
    target.buttonNext = null;

    // Removing the listener drops its reference to the target, so the view no longer holds the
    // fragment.
    view2131821205.setOnClickListener(null);
    view2131821205 = null;

    this.target = null;
  }
}
