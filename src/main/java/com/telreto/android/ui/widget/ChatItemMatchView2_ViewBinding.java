/*
 * Wires the view fields of a ChatItemMatchView2 from its inflated layout and later clears them.
 * The constructor looks up each resource id in the source and assigns the result straight onto the
 * target's fields, so those fields must be non-private and the layout must contain every id.
 * unbind() then nulls the same fields, drops the target, and may run only once.
 */
package com.telreto.android.ui.widget;

import android.support.v7.widget.CardView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

/**
 * Generic over T, so a subclass of ChatItemMatchView2 can use the same binding; target stays set
 * until unbind() runs.
 */
public class ChatItemMatchView2_ViewBinding<T extends ChatItemMatchView2> implements Unbinder {
  protected T target;

  public ChatItemMatchView2_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup is required: if an id is absent, Butter Knife fails with an error naming the
    // quoted field, and the AsType variant also casts the view to the given class.
    target.matchCard = finder.findRequiredViewAsType(source, R.id.match_card, "field 'matchCard'", CardView.class);
    target.textMatchStatus = finder.findRequiredViewAsType(source, R.id.text_match_status, "field 'textMatchStatus'", TextView.class);
    target.textMatchDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textMatchDate'", TextView.class);
    target.textMatchDateMonth = finder.findRequiredViewAsType(source, R.id.text_date_month, "field 'textMatchDateMonth'", TextView.class);
    target.textMatchTime = finder.findRequiredViewAsType(source, R.id.text_match_time, "field 'textMatchTime'", TextView.class);
    target.textMatchPlace = finder.findRequiredViewAsType(source, R.id.text_match_place, "field 'textMatchPlace'", TextView.class);
    target.textHandicap = finder.findRequiredViewAsType(source, R.id.text_handicap, "field 'textHandicap'", TextView.class);
    // Field names and ids differ here: imagePlayer0 comes from image_avatar, and textMessage comes
    // from text_content cast to LinkifiedTextView.
    target.imagePlayer0 = finder.findRequiredViewAsType(source, R.id.image_avatar, "field 'imagePlayer0'", ImageView.class);
    target.imagePlayer1 = finder.findRequiredViewAsType(source, R.id.image_player_1, "field 'imagePlayer1'", ImageView.class);
    target.imagePlayer2 = finder.findRequiredViewAsType(source, R.id.image_player_2, "field 'imagePlayer2'", ImageView.class);
    target.imagePlayer3 = finder.findRequiredViewAsType(source, R.id.image_player_3, "field 'imagePlayer3'", ImageView.class);
    // buttonBookNow, matchViewHeader and teeTimeBookedBadge are bound as plain View, with no cast.
    target.buttonBookNow = finder.findRequiredView(source, R.id.button_book_now, "field 'buttonBookNow'");
    target.matchViewHeader = finder.findRequiredView(source, R.id.match_header, "field 'matchViewHeader'");
    target.textUserName = finder.findRequiredViewAsType(source, R.id.text_user_name, "field 'textUserName'", TextView.class);
    target.textMessage = finder.findRequiredViewAsType(source, R.id.text_content, "field 'textMessage'", LinkifiedTextView.class);
    target.teeTimeBookedBadge = finder.findRequiredView(source, R.id.badge_tee_time_booked, "field 'teeTimeBookedBadge'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind() already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.matchCard = null;
    target.textMatchStatus = null;
    target.textMatchDate = null;
    target.textMatchDateMonth = null;
    target.textMatchTime = null;
    target.textMatchPlace = null;
    target.textHandicap = null;
    target.imagePlayer0 = null;
    target.imagePlayer1 = null;
    target.imagePlayer2 = null;
    target.imagePlayer3 = null;
    target.buttonBookNow = null;
    target.matchViewHeader = null;
    target.textUserName = null;
    target.textMessage = null;
    target.teeTimeBookedBadge = null;

    this.target = null;
  }
}
