/*
 * Looks up each view of the tee-time details layout by resource id and assigns it to the matching
 * field of the target fragment, then clears those fields again on unbind. The constructor must run
 * against an inflated view hierarchy that contains every id. Each lookup is required, so a missing
 * id or a view of the wrong type fails at binding time, naming the quoted field in the error.
 * unbind may run once; a second call throws because the target reference has been nulled.
 */
package com.telreto.android.ui.teetimes;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

/**
 * Generic over the fragment type so a subclass of TeeTimeDetailsFragment can use the same
 * bindings. The fields it writes must stay accessible from this package.
 */
public class TeeTimeDetailsFragment_ViewBinding<T extends TeeTimeDetailsFragment> implements Unbinder {
  /**
   * Set by the constructor and held only until unbind. A null value marks the bindings as cleared.
   */
  protected T target;

  /**
   * source is the view hierarchy searched by finder. The quoted field strings appear only in the
   * error raised when a lookup fails.
   */
  public TeeTimeDetailsFragment_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cardView = finder.findRequiredViewAsType(source, R.id.card, "field 'cardView'", CardView.class);
    target.textPrice = finder.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textPricePrefix = finder.findRequiredViewAsType(source, R.id.text_price_prefix, "field 'textPricePrefix'", TextView.class);
    target.textPriceSuffix = finder.findRequiredViewAsType(source, R.id.text_price_suffix, "field 'textPriceSuffix'", TextView.class);
    target.textPriceBreakdown = finder.findRequiredViewAsType(source, R.id.text_price_breakdown, "field 'textPriceBreakdown'", TextView.class);
    target.textDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textDate'", TextView.class);
    target.textTime = finder.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    target.textPlace = finder.findRequiredViewAsType(source, R.id.text_place, "field 'textPlace'", TextView.class);
    target.textCourse = finder.findRequiredViewAsType(source, R.id.text_course, "field 'textCourse'", TextView.class);
    target.textCodes = finder.findRequiredViewAsType(source, R.id.text_rate_codes, "field 'textCodes'", TextView.class);
    target.progressBarLoading = finder.findRequiredViewAsType(source, R.id.progress_bar_loading, "field 'progressBarLoading'", ProgressBar.class);
    // Bound as a plain View with no type check, as are the book-now button and the badge below, so
    // these layout elements may be any View subclass.
    target.loadingView = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.imageSlot1 = finder.findRequiredViewAsType(source, R.id.image_slot_1, "field 'imageSlot1'", ImageView.class);
    target.imageSlot2 = finder.findRequiredViewAsType(source, R.id.image_slot_2, "field 'imageSlot2'", ImageView.class);
    target.imageSlot3 = finder.findRequiredViewAsType(source, R.id.image_slot_3, "field 'imageSlot3'", ImageView.class);
    target.imageSlot4 = finder.findRequiredViewAsType(source, R.id.image_slot_4, "field 'imageSlot4'", ImageView.class);
    target.textSlot1 = finder.findRequiredViewAsType(source, R.id.text_player_name_1, "field 'textSlot1'", TextView.class);
    target.textSlot2 = finder.findRequiredViewAsType(source, R.id.text_player_name_2, "field 'textSlot2'", TextView.class);
    target.textSlot3 = finder.findRequiredViewAsType(source, R.id.text_player_name_3, "field 'textSlot3'", TextView.class);
    target.textSlot4 = finder.findRequiredViewAsType(source, R.id.text_player_name_4, "field 'textSlot4'", TextView.class);
    target.buttonBookNow = finder.findRequiredView(source, R.id.button_book_now, "field 'buttonBookNow'");
    target.hotDealBadge = finder.findRequiredView(source, R.id.text_badge, "field 'hotDealBadge'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind. The reference is nulled at the end of this method, so a
    // repeat call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing every view field drops the fragment's references to its views after unbind, even
    // though the fragment object itself stays alive.
    target.cardView = null;
    target.textPrice = null;
    target.textPricePrefix = null;
    target.textPriceSuffix = null;
    target.textPriceBreakdown = null;
    target.textDate = null;
    target.textTime = null;
    target.textPlace = null;
    target.textCourse = null;
    target.textCodes = null;
    target.progressBarLoading = null;
    target.loadingView = null;
    target.imageSlot1 = null;
    target.imageSlot2 = null;
    target.imageSlot3 = null;
    target.imageSlot4 = null;
    target.textSlot1 = null;
    target.textSlot2 = null;
    target.textSlot3 = null;
    target.textSlot4 = null;
    target.buttonBookNow = null;
    target.hotDealBadge = null;

    // Nulling the reference last is what makes the check above reject a later call.
    this.target = null;
  }
}
