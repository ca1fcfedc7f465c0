/*
 * Fills the eight @BindView fields of a HotDealCardView when constructed, and nulls them all on
 * unbind. Each lookup is required and type-checked, so a missing ID or a view of the wrong class
 * fails when the binding is created. The quoted field name is only used in that failure message.
 * One instance binds one target, and unbind releases it by clearing the reference.
 */
package com.telreto.android.ui.widget;

import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class HotDealCardView_ViewBinding<T extends HotDealCardView> implements Unbinder {
  protected T target;

  /**
   * Every lookup goes through findRequiredViewAsType, so a view of an unexpected class fails here
   * and not later at use.
   */
  public HotDealCardView_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.buttonBookNow = finder.findRequiredViewAsType(source, R.id.button_book_now, "field 'buttonBookNow'", Button.class);
    target.textPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textPricePrefix = finder.findRequiredViewAsType(source, R.id.text_price_prefix, "field 'textPricePrefix'", TextView.class);
    target.textPriceSuffix = finder.findRequiredViewAsType(source, R.id.text_price_suffix, "field 'textPriceSuffix'", TextView.class);
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textDateMonth = finder.findRequiredViewAsType(source, R.id.text_date_month, "field 'textDateMonth'", TextView.class);
    target.textMatchTime = finder.findRequiredViewAsType(source, R.id.text_match_time, "field 'textMatchTime'", TextView.class);
    target.textMatchPlace = finder.findRequiredViewAsType(source, R.id.text_match_place, "field 'textMatchPlace'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.buttonBookNow = null;
    target.textPrice = null;
    target.textPricePrefix = null;
    target.textPriceSuffix = null;
    target.textDate = null;
    target.textDateMonth = null;
    target.textMatchTime = null;
    target.textMatchPlace = null;

    this.target = null;
  }
}
