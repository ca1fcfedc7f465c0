/*
 * Binds the card's fields and click handlers to its child views, and later releases them. The
 * constructor looks up every view by id, stores the views in the card's fields, and wires the five
 * clickable views to the card's click methods. The three deal slots' images, not-booked views and
 * booked views are collected into lists in slot order. unbind reverses all of this: it nulls the
 * card's fields, removes the listeners, and then drops its own target so a second call fails.
 */
package com.telreto.android.ui.widget.hotdealreward;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;

import com.telreto.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class HotDealRewardCard_ViewBinding<T extends HotDealRewardCard> implements Unbinder {
  /**
   * Cleared by unbind. A null target marks the bindings as already released.
   */
  protected T target;

  /**
   * These clicked views are kept only so unbind can remove their listeners; the deal buttons have
   * no field on the card.
   */
  private View bookNowView;
  private View learnMoreView;
  private View deal1View;
  private View deal2View;
  private View deal3View;

  public HotDealRewardCard_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source, and the description string
    // goes into the error message.
    target.progress = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.header = finder.findRequiredView(source, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.button_book_now, "field 'buttonBook' and method 'onClickBookNow'");
    // castView checks that the same view is a Button before storing it.
    target.buttonBook = finder.castView(view, R.id.button_book_now, "field 'buttonBook'", Button.class);
    bookNowView = view;
    // The debouncing listener drops a rapid repeat click, so a handler does not run twice for one
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBookNow();
      }
    });
    view = finder.findRequiredView(source, R.id.button_learn_more, "field 'buttonLearn' and method 'onClickLearnMore'");
    target.buttonLearn = view;
    learnMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLearnMore();
      }
    });
    view = finder.findRequiredView(source, R.id.button_deal_1, "method 'onClickDeal1'");
    deal1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDeal1();
      }
    });
    view = finder.findRequiredView(source, R.id.button_deal_2, "method 'onClickDeal2'");
    deal2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDeal2();
      }
    });
    view = finder.findRequiredView(source, R.id.button_deal_3, "method 'onClickDeal3'");
    deal3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickDeal3();
      }
    });
    // List order sets the slot index: image_deal_1 is index 0, which matches deal button 1 and the
    // loop in showRewardData.
    target.dealImages = Utils.listOf(
        finder.findRequiredViewAsType(source, R.id.image_deal_1, "field 'dealImages'", CircleImageView.class),
        finder.findRequiredViewAsType(source, R.id.image_deal_2, "field 'dealImages'", CircleImageView.class),
        finder.findRequiredViewAsType(source, R.id.image_deal_3, "field 'dealImages'", CircleImageView.class));
    target.notBookedViews = Utils.listOf(
        finder.findRequiredView(source, R.id.text_deal_1_not_booked, "field 'notBookedViews'"),
        finder.findRequiredView(source, R.id.text_deal_2_not_booked, "field 'notBookedViews'"),
        finder.findRequiredView(source, R.id.text_deal_3_not_booked, "field 'notBookedViews'"));
    target.bookedViews = Utils.listOf(
        finder.findRequiredView(source, R.id.view_deal_1_booked, "field 'bookedViews'"),
        finder.findRequiredView(source, R.id.view_deal_2_booked, "field 'bookedViews'"),
        finder.findRequiredView(source, R.id.view_deal_3_booked, "field 'bookedViews'"));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progress = null;
    target.header = null;
    target.buttonBook = null;
    target.buttonLearn = null;
    target.dealImages = null;
    target.notBookedViews = null;
    target.bookedViews = null;

    // Removing the listeners drops their references to the card.
    bookNowView.setOnClickListener(null);
    bookNowView = null;
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
    deal1View.setOnClickListener(null);
    deal1View = null;
    deal2View.setOnClickListener(null);
    deal2View = null;
    deal3View.setOnClickListener(null);
    deal3View = null;

    this.target = null;
  }
}
