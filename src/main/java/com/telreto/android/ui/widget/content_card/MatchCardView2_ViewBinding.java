/*
 * Assigns each annotated view field of a MatchCardView2 from its layout and clears them again on
 * unbind. The constructor does every lookup at once, so a layout lacking any of these ids fails at
 * bind time rather than later. unbind nulls the same fields and drops the target, so it can
 * succeed only once.
 */
package com.telreto.android.ui.widget.content_card;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class MatchCardView2_ViewBinding<T extends MatchCardView2> implements Unbinder {
  /**
   * Non-null from construction until unbind; it also serves as the flag that rejects a second
   * unbind.
   */
  protected T target;

  public MatchCardView2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id in source and checks its class; the quoted field
    // name only labels the error raised when the view is missing or of another type.
    target.textMatchStatus = finder.findRequiredViewAsType(source, R.id.text_match_status, "field 'textMatchStatus'", TextView.class);
    target.textMatchDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textMatchDate'", TextView.class);
    target.textMatchDateMonth = finder.findRequiredViewAsType(source, R.id.text_date_month, "field 'textMatchDateMonth'", TextView.class);
    target.textMatchTime = finder.findRequiredViewAsType(source, R.id.text_match_time, "field 'textMatchTime'", TextView.class);
    target.textMatchPlace = finder.findRequiredViewAsType(source, R.id.text_match_place, "field 'textMatchPlace'", TextView.class);
    target.textHandicap = finder.findRequiredViewAsType(source, R.id.text_handicap, "field 'textHandicap'", TextView.class);
    target.textBadge1 = finder.findRequiredViewAsType(source, R.id.text_badge_1, "field 'textBadge1'", TextView.class);
    target.textBadge2 = finder.findRequiredViewAsType(source, R.id.text_badge_2, "field 'textBadge2'", TextView.class);
    target.imagePlayer1 = finder.findRequiredViewAsType(source, R.id.image_player_1, "field 'imagePlayer1'", ImageView.class);
    target.imagePlayer2 = finder.findRequiredViewAsType(source, R.id.image_player_2, "field 'imagePlayer2'", ImageView.class);
    target.imagePlayer3 = finder.findRequiredViewAsType(source, R.id.image_player_3, "field 'imagePlayer3'", ImageView.class);
    target.buttonBookNow = finder.findRequiredViewAsType(source, R.id.button_book_now, "field 'buttonBookNow'", Button.class);
    // The header background and badge are held as plain View, so no class check is needed for
    // them.
    target.matchViewHeaderBg = finder.findRequiredView(source, R.id.match_header_bg, "field 'matchViewHeaderBg'");
    target.teeTimeBookedBadge = finder.findRequiredView(source, R.id.badge_tee_time_booked, "field 'teeTimeBookedBadge'");
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.textMatchStatus = null;
    target.textMatchDate = null;
    target.textMatchDateMonth = null;
    target.textMatchTime = null;
    target.textMatchPlace = null;
    target.textHandicap = null;
    target.textBadge1 = null;
    target.textBadge2 = null;
    target.imagePlayer1 = null;
    target.imagePlayer2 = null;
    target.imagePlayer3 = null;
    target.buttonBookNow = null;
    target.matchViewHeaderBg = null;
    target.teeTimeBookedBadge = null;

    // Cleared last so the check above rejects any later call.
    this.target = null;
  }
}
