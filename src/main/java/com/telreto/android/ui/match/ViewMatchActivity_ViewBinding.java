/*
 * Fills the view fields of a ViewMatchActivity from its layout when constructed, and sets all of
 * them back to null in unbind. Each field is found by id through the Finder, and because these are
 * required lookups, a missing view fails at bind time instead of leaving the field null.
 */
package com.telreto.android.ui.match;

import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.telreto.android.R;

public class ViewMatchActivity_ViewBinding<T extends ViewMatchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which clears it to mark the binding as used up.
   */
  protected T target;

  public ViewMatchActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.toolbar = finder.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textMatchStatus = finder.findRequiredViewAsType(source, R.id.text_match_status, "field 'textMatchStatus'", TextView.class);
    target.textMatchDate = finder.findRequiredViewAsType(source, R.id.text_date, "field 'textMatchDate'", TextView.class);
    target.textMatchDateMonth = finder.findRequiredViewAsType(source, R.id.text_date_month, "field 'textMatchDateMonth'", TextView.class);
    target.textMatchTime = finder.findRequiredViewAsType(source, R.id.text_match_time, "field 'textMatchTime'", TextView.class);
    target.textMatchPlace = finder.findRequiredViewAsType(source, R.id.text_match_place, "field 'textMatchPlace'", TextView.class);
    target.buttonBookNow = finder.findRequiredViewAsType(source, R.id.button_book_now, "field 'buttonBookNow'", Button.class);
    // The header and the comment panel are kept as plain View, so no type check is made on them.
    target.matchViewHeaderBg = finder.findRequiredView(source, R.id.match_header, "field 'matchViewHeaderBg'");
    // The list uses the platform id android.R.id.list rather than an app id.
    target.listView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'listView'", ListView.class);
    target.addCommentPanel = finder.findRequiredView(source, R.id.bottom_panel, "field 'addCommentPanel'");
    target.editMessage = finder.findRequiredViewAsType(source, R.id.edit_message, "field 'editMessage'", EditText.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.textMatchStatus = null;
    target.textMatchDate = null;
    target.textMatchDateMonth = null;
    target.textMatchTime = null;
    target.textMatchPlace = null;
    target.buttonBookNow = null;
    target.matchViewHeaderBg = null;
    target.listView = null;
    target.addCommentPanel = null;
    target.editMessage = null;

    // Dropping the target reference last lets the activity be garbage-collected, and it makes a
    // repeat call hit the check above.
    this.target = null;
  }
}
