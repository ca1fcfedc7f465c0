/*
 * Fills a review-list view holder's two image views and three text views by id. It uses optional
 * lookups, so an id missing from the inflated layout leaves that field null instead of failing.
 * unbind nulls the same fields and clears target, after which another call throws.
 */
package com.telreto.android.ui.experiences.reservation;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ReservationReviewFragment$ReservationsListAdapter$ReservationViewHolder_ViewBinding<T extends ReservationReviewFragment.ReservationsListAdapter.ReservationViewHolder> implements Unbinder {
  protected T target;

  public ReservationReviewFragment$ReservationsListAdapter$ReservationViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Optional lookups let one holder type wrap both the item and footer layouts; any field whose
    // id the layout lacks stays null, and the adapter reads these fields only for item rows.
    target.imagePlayer1 = finder.findOptionalViewAsType(source, R.id.image1, "field 'imagePlayer1'", ImageView.class);
    target.imagePlayer2 = finder.findOptionalViewAsType(source, R.id.image2, "field 'imagePlayer2'", ImageView.class);
    target.textPlayerName = finder.findOptionalViewAsType(source, R.id.text1, "field 'textPlayerName'", TextView.class);
    target.textDescription = finder.findOptionalViewAsType(source, R.id.text2, "field 'textDescription'", TextView.class);
    target.textPrice = finder.findOptionalViewAsType(source, R.id.text3, "field 'textPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imagePlayer1 = null;
    target.imagePlayer2 = null;
    target.textPlayerName = null;
    target.textDescription = null;
    target.textPrice = null;

    this.target = null;
  }
}
