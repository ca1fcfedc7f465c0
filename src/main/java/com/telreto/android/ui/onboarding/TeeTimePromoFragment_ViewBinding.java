/*
 * Connects a TeeTimePromoFragment to its layout: the constructor looks up each view by id through
 * the Finder, stores it in the fragment's fields, and wires the Join, Later and Got it clicks to
 * the fragment's handlers. unbind reverses this. It nulls every fragment field, removes the three
 * click listeners and clears target, so a second call throws. The fragment's field names and types
 * must match what is assigned here.
 */
package com.telreto.android.ui.onboarding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class TeeTimePromoFragment_ViewBinding<T extends TeeTimePromoFragment> implements Unbinder {
  protected T target;

  private View buttonJoinView;
  private View buttonLaterView;
  private View buttonGotItView;

  public TeeTimePromoFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Views the fragment only shows, hides or fades are stored as plain View without a type check.
    target.progressView = finder.findRequiredView(source, R.id.progress1, "field 'progressView'");
    target.textTitle = finder.findRequiredViewAsType(source, R.id.text1, "field 'textTitle'", TextView.class);
    target.imageUserpic = finder.findRequiredViewAsType(source, R.id.image_userpic, "field 'imageUserpic'", ImageView.class);
    target.textPlayerName = finder.findRequiredViewAsType(source, R.id.text_player_name, "field 'textPlayerName'", TextView.class);
    target.textPlayerLocation = finder.findRequiredViewAsType(source, R.id.text_player_location, "field 'textPlayerLocation'", TextView.class);
    target.priceView = finder.findRequiredView(source, R.id.price_view, "field 'priceView'");
    target.textPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textPricePrefix = finder.findRequiredViewAsType(source, R.id.text_price_prefix, "field 'textPricePrefix'", TextView.class);
    target.textPriceSuffix = finder.findRequiredViewAsType(source, R.id.text_price_suffix, "field 'textPriceSuffix'", TextView.class);
    target.divider1 = finder.findRequiredView(source, R.id.divider_1, "field 'divider1'");
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.divider2 = finder.findRequiredView(source, R.id.divider_2, "field 'divider2'");
    target.textPlace = finder.findRequiredViewAsType(source, R.id.text_place, "field 'textPlace'", TextView.class);
    target.textCourse = finder.findRequiredViewAsType(source, R.id.text_course, "field 'textCourse'", TextView.class);
    target.buttonsView = finder.findRequiredView(source, R.id.buttons_view, "field 'buttonsView'");
    target.matchJoinView = finder.findRequiredView(source, R.id.match_join_layout, "field 'matchJoinView'");
    // Join is both stored in the fragment, where enableUI and disableUI toggle it, and kept here
    // for detaching its listener.
    view = finder.findRequiredView(source, R.id.button_join, "field 'buttonJoin' and method 'onJoinNowClick'");
    target.buttonJoin = view;
    buttonJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinNowClick(p0);
      }
    });
    // Later and Got it have no fragment field; only this binding keeps them, so unbind can remove
    // their listeners.
    view = finder.findRequiredView(source, R.id.button_later, "method 'onLaterClick'");
    buttonLaterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick(p0);
      }
    });
    // Same handler as Later, so both buttons behave identically.
    view = finder.findRequiredView(source, R.id.button_got_it, "method 'onLaterClick'");
    buttonGotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reached on a repeated unbind, because target is cleared at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressView = null;
    target.textTitle = null;
    target.imageUserpic = null;
    target.textPlayerName = null;
    target.textPlayerLocation = null;
    target.priceView = null;
    target.textPrice = null;
    target.textPricePrefix = null;
    target.textPriceSuffix = null;
    target.divider1 = null;
    target.textDate = null;
    target.textTime = null;
    target.divider2 = null;
    target.textPlace = null;
    target.textCourse = null;
    target.buttonsView = null;
    target.matchJoinView = null;
    target.buttonJoin = null;

    // The listeners capture target, so removing them drops the views' references to the fragment.
    buttonJoinView.setOnClickListener(null);
    buttonJoinView = null;
    buttonLaterView.setOnClickListener(null);
    buttonLaterView = null;
    buttonGotItView.setOnClickListener(null);
    buttonGotItView = null;

    this.target = null;
  }
}
