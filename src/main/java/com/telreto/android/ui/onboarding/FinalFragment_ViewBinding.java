/*
 * Assigns FinalFragment's three view fields from the layout when constructed, and sets them back
 * to null on unbind.
 */
package com.telreto.android.ui.onboarding;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class FinalFragment_ViewBinding<T extends FinalFragment> implements Unbinder {
  protected T target;

  public FinalFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws if the id is missing, and the quoted field name goes into that error
    // message.
    target.image = finder.findRequiredView(source, R.id.image1, "field 'image'");
    target.text = finder.findRequiredView(source, R.id.text1, "field 'text'");
    target.progress = finder.findRequiredView(source, R.id.progress_bar, "field 'progress'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.text = null;
    target.progress = null;

    this.target = null;
  }
}
