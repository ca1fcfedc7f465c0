/*
 * Looks up the package row's radio button and four text views by id from the source and stores
 * them on the ReservationPackageView. ButterKnife's required lookups fail when any id is absent or
 * has the wrong type. unbind nulls those same fields and clears target, so a second call throws
 * IllegalStateException.
 */
package com.telreto.android.ui.experiences.reservation;

import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ReservationPackageView_ViewBinding<T extends ReservationPackageView> implements Unbinder {
  protected T target;

  public ReservationPackageView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.radioPackage1 = finder.findRequiredViewAsType(source, R.id.radio_package_1, "field 'radioPackage1'", RadioButton.class);
    target.textTitle = finder.findRequiredViewAsType(source, R.id.text_title_package_1, "field 'textTitle'", TextView.class);
    target.textDescription = finder.findRequiredViewAsType(source, R.id.text_subtitle_package_1, "field 'textDescription'", TextView.class);
    target.textHint = finder.findRequiredViewAsType(source, R.id.text_hint_package_1, "field 'textHint'", TextView.class);
    target.textPrice = finder.findRequiredViewAsType(source, R.id.text_price_package_1, "field 'textPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radioPackage1 = null;
    target.textTitle = null;
    target.textDescription = null;
    target.textHint = null;
    target.textPrice = null;

    // Clearing target is what marks this binding as spent for the null check at the top of unbind.
    this.target = null;
  }
}
